/*
 * Unchecked, so callers are not forced to catch or declare it.
 */
package com.alvonia.easylayer.printer.exceptions;

/**
 * Exception that indicates that a printer operation failed.
 */
public class PrinterException extends RuntimeException {
    /**
     * @param message Detailed error message.
     */
    public PrinterException(String message) {
        super(message);
    }
}
