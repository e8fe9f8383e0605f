package com.renvodex.te2.core.auth.model.error;

import retrofit2.Response;

/**
 * An answer of the token service that refused the request.
 */
public class AuthException extends Exception {
    private final String title;

    public AuthException(String title, String message) {
        super(message);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 401 is {@link UnauthorizedException}, 503 {@link ServiceUnavailableException}, any other code a plain
     * AuthException.
     */
    public static AuthException from(Response<?> response) {
        String message = "HTTP " + response.code() + " " + response.message();
        switch (response.code()) {
            case 401:
                return new UnauthorizedException(message);
            case 503:
                return new ServiceUnavailableException();
            default:
                return new AuthException("Error", message);
        }
    }
}
