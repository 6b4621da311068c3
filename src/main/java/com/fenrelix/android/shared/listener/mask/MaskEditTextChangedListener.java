/*
 * TextWatcher that rebuilds the field's whole text on each edit. It strips every non-digit, lays
 * the digits over the mask, and writes the result back with the cursor at the end.
 */
package com.fenrelix.android.shared.listener.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the digits typed into a field with a mask where '#' stands for a digit, e.g.
 * "###.###.###-##" turns 12345678909 into 123.456.789-09.
 */
public class MaskEditTextChangedListener implements TextWatcher {

    private final String mask;
    private final EditText editText;
    /**
     * True while this listener sets the text itself, so the change it causes is not formatted
     * again.
     */
    private boolean updating;

    public MaskEditTextChangedListener(String mask, EditText editText) {
        this.mask = mask;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (updating) {
            return;
        }
        String digits = editable.toString().replaceAll("\\D", "");
        StringBuilder masked = new StringBuilder();
        int next = 0;
        // The loop stops once the digits run out, so literals after them are not added early. With
        // "###.###", 123 gives "123" and 1234 gives "123.4". Digits beyond the mask are dropped.
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char symbol = mask.charAt(i);
            masked.append(symbol == '#' ? digits.charAt(next++) : symbol);
        }
        updating = true;
        editText.setText(masked);
        // The cursor always goes to the end, even after an edit in the middle.
        editText.setSelection(masked.length());
        updating = false;
    }
}
