package com.alvonia.easylayer.printer.exceptions;

import com.alvonia.easylayer.exceptions.ELTimeoutException;

/**
 * Exception that indicates that a printer operation timed out.
 */
public class TimeoutException extends ELTimeoutException {
    /**
     * @param message Detailed error message.
     */
    public TimeoutException(String message) {
        super(message);
    }
}
