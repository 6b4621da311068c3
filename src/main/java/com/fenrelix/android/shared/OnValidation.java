package com.fenrelix.android.shared;

/**
 * Where a form field's validation result is shown.
 */
public interface OnValidation {

    void showErrorMessage(String message);

    void hideErrorMessage();
}
