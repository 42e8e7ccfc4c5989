/*
 * Keeps the amount within its field: up to 8 characters use the field's original text size, and
 * longer text is scaled down in proportion to its length.
 */
package com.ixterio.moneysdk.ui.addtrans.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks the amount text as it grows, so long amounts stay inside the field.
 */
public class AmountTextWatcher implements TextWatcher {
    private final TextView view;
    private final float baseSize;

    public AmountTextWatcher(TextView view, Context context) {
        this.view = view;
        // The size the field had when the watcher was made, in pixels, is the upper limit for
        // every later resize.
        this.baseSize = view.getTextSize();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // Example: with a base size of 48 px and 12 characters, 48 * 8 / 12 = 32 px.
        float size = len <= 8 ? baseSize : baseSize * 8 / len;
        // getTextSize gave pixels, so the new size is set in pixels too, with no density scaling.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
