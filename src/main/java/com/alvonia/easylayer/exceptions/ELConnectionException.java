package com.alvonia.easylayer.exceptions;

/**
 * Exception that indicates the service was not bound correctly or the device could not be connected to.
 */
public class ELConnectionException extends RuntimeException {
    /**
     * Exception that indicates there is a problem with the service or communication.
     * @param message Detailed error message.
     */
    public ELConnectionException(String message) {
        // Unchecked, so callers are not forced to catch it; the message is passed on unchanged.
        super(message);
    }
}
