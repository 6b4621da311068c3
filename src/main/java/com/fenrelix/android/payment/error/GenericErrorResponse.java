package com.fenrelix.android.payment.error;

/**
 * An error answer of the API with a message.
 */
public class GenericErrorResponse {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
