/*
 * Exception type under GeneralResponseException whose four constructors each pass their message
 * and cause straight to the matching superclass constructor.
 */
package com.renvodex.te2.core.api;

public class ApiTranslationException extends GeneralResponseException {
    public ApiTranslationException() {
        super();
    }

    public ApiTranslationException(String message) {
        super(message);
    }

    public ApiTranslationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiTranslationException(Throwable cause) {
        super(cause);
    }
}
