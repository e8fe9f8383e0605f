package com.renvodex.android.te2.maps.sdk.exception;

/**
 * Thrown by the path finder when no walkable path leads to the destination.
 */
public class CannotReachDestinationException extends Exception {

    public CannotReachDestinationException(String message) {
        super(message);
    }
}
