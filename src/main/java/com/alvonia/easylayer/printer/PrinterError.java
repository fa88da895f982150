package com.alvonia.easylayer.printer;

import androidx.annotation.NonNull;

public class PrinterError {

    /**
     * The ID of an errored request
     */
    private int requestId = -1;

    /**
     * The error code
     */
    private int code;

    /**
     * The cause of error
     */
    private String cause;

    /**
     * Object constructor
     *
     * @param requestId the ID of the errored request
     * @param code the error code
     * @param cause the cause of error
     */
    public PrinterError(int requestId, int code, @NonNull String cause) {
        this.requestId = requestId;
        this.code = code;
        this.cause = cause;
    }

    /**
     * Get the requestId response
     *
     * @return Integer
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * Get the cause
     *
     * @return String
     */
    public String getCause() {
        return cause;
    }

    /**
     * Get the error code
     *
     * @return Integer
     */
    public int getCode() {
        return code;
    }
}
