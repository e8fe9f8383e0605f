/*
 * Auth error carrying a title and a message, either given by the caller or filled with fixed
 * defaults.
 */
package com.renvodex.te2.core.auth.model.error;

public class ServiceUnavailableException extends AuthException {
    private static final String DEFAULT_TITLE = "Server Unavailable";
    private static final String DEFAULT_MESSAGE = "Please try again later.";

    /**
     * Supplies both default strings to the superclass.
     */
    public ServiceUnavailableException() {
        super(DEFAULT_TITLE, DEFAULT_MESSAGE);
    }

    public ServiceUnavailableException(String title, String message) {
        super(title, message);
    }
}
