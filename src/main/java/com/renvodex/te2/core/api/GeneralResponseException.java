package com.renvodex.te2.core.api;

/**
 * A response from the server that could not be used.
 */
public class GeneralResponseException extends Exception {
    public GeneralResponseException() {
        super();
    }

    public GeneralResponseException(String message) {
        super(message);
    }

    public GeneralResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public GeneralResponseException(Throwable cause) {
        super(cause);
    }
}
