package com.alvonia.easylayer.exceptions;

/**
 * Exception that indicates that an invalid parameter was passed to a method.
 */
public class ELInvalidParameterException extends RuntimeException {
    /**
     * @param message Detailed error message.
     */
    public ELInvalidParameterException(String message) {
        // Unchecked; thrown before any data is sent to the device.
        super(message);
    }
}
