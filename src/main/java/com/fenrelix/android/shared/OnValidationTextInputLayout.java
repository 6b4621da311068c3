/*
 * Shows validation results as the wrapped layout's error text.
 */
package com.fenrelix.android.shared;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Shows a field's validation error under its TextInputLayout.
 */
public class OnValidationTextInputLayout implements OnValidation {

    private final TextInputLayout layout;

    public OnValidationTextInputLayout(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void showErrorMessage(String message) {
        layout.setError(message);
    }

    @Override
    public void hideErrorMessage() {
        // A null error clears the message under the field.
        layout.setError(null);
    }
}
