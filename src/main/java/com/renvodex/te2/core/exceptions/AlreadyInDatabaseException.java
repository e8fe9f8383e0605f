package com.renvodex.te2.core.exceptions;

/**
 * An item that is to be added is stored already.
 */
public class AlreadyInDatabaseException extends Exception {
    public AlreadyInDatabaseException(String message) {
        super(message);
    }
}
