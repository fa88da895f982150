package com.alvonia.easylayer.exceptions;

/**
 * Exception that indicates that an operation timed out.
 */
public class ELTimeoutException extends RuntimeException {
    /**
     * @param message Detailed error message.
     */
    public ELTimeoutException(String message) {
        // Unchecked, so callers need not declare or catch it.
        super(message);
    }
}
