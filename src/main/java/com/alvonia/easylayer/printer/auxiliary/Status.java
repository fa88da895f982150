/*
 * Fixed printer states, each pairing a readable message with an int code from 0 to 4. toString
 * returns the message, so printing a Status shows that text, not the constant name.
 */
package com.alvonia.easylayer.printer.auxiliary;

import androidx.annotation.NonNull;

/**
 * Representation of the printer status.
 */
public enum Status {
    OK("Printer is ready for use", 0),
    OVERHEAT("Printer is overheat", 1),
    OUT_OF_PAPER("Printer is out of paper", 2),
    UNKNOWN_ERROR("Error unknown", 3),
    OPEN_COVER("Printer with open cover", 4);

    private String string;
    private int code;
    
    Status(@NonNull String s, int code) {
        this.string = s;
        this.code = code;
    }

    @NonNull
    @Override
    public String toString() {
        return string;
    }

    /**
     * Codes follow declaration order, 0 for OK through 4 for OPEN_COVER.
     */
    public int getCode() {
        return code;
    }
}
