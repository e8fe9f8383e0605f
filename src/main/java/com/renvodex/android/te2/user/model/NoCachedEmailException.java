/*
 * Checked exception that adds no state of its own; each of its four constructors passes the
 * message and cause straight to Exception.
 */
package com.renvodex.android.te2.user.model;

public class NoCachedEmailException extends Exception {
    public NoCachedEmailException() {}

    public NoCachedEmailException(String message) {
        super(message);
    }

    public NoCachedEmailException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoCachedEmailException(Throwable cause) {
        super(cause);
    }
}
