/*
 * Limits an edit field to a numeric, masked password of PASSWORD_LENGTH digits. The three-argument
 * constructor, which the other two reach, sets the input type and a length filter.
 */
package com.meizu.flyme.wallet.card.widget.password;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Entry of the six-digit transaction password: digits only, shown as dots.
 */
public class PasswordEditText extends AppCompatEditText {
    public static final int PASSWORD_LENGTH = 6;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // This filter replaces any filters set from XML. A seventh typed digit is refused, and
        // longer pasted text is cut to six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
    }
}
