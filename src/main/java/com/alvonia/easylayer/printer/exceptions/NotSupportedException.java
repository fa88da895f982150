/*
 * Unchecked, so it needs no throws clause; tests expect it for AZTEC, PDF_417 and offset images.
 */
package com.alvonia.easylayer.printer.exceptions;

/**
 * Exception that indicates that the requested feature is not supported by the printer.
 */
public class NotSupportedException extends RuntimeException {
    /**
     * @param message Detailed error message.
     */
    public NotSupportedException(String message) {
        super(message);
    }
}
