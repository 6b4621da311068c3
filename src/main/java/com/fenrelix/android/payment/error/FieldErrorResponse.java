package com.fenrelix.android.payment.error;

/**
 * One refused field of a request, as the API lists them.
 */
public class FieldErrorResponse {

    private String field;
    private String message;
    private Object rejectedValue;

    public String getField() {
        return field;
    }

    public String getMessage() {
        return message;
    }

    public Object getRejectedValue() {
        return rejectedValue;
    }
}
