/*
 * Raised for a null format, a negative offset, a threshold out of range or malformed barcode data;
 * catchable as ELInvalidParameterException.
 */
package com.alvonia.easylayer.printer.exceptions;

import com.alvonia.easylayer.exceptions.ELInvalidParameterException;

/**
 * Exception that indicates that an invalid parameter was passed to a printer method.
 */
public class InvalidParameterException extends ELInvalidParameterException {
    /**
     * @param message Detailed error message.
     */
    public InvalidParameterException(String message) {
        super(message);
    }
}
