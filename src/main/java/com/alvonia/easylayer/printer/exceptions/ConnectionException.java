/*
 * Tests expect it from printerRaw before the print service is bound; callers may catch it as
 * ELConnectionException.
 */
package com.alvonia.easylayer.printer.exceptions;

import com.alvonia.easylayer.exceptions.ELConnectionException;

/**
 * Exception that indicates that the printer could not be connected to.
 */
public class ConnectionException extends ELConnectionException {
    /**
     * @param message Detailed error message.
     */
    public ConnectionException(String message) {
        super(message);
    }
}
