package com.alvonia.easylayer.exceptions;

/**
 * Exception that indicates that an invalid response to an operation was received.
 */
public class ELInvalidResponse extends RuntimeException {
    /**
     * @param message detailed error message.
     */
    public ELInvalidResponse(String message) {
        // Unchecked, so callers need not declare or catch it.
        super(message);
    }
}
