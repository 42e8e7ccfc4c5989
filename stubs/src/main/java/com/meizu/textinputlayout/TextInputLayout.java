package com.meizu.textinputlayout;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the phone vendor's TextInputLayout: the served design-library TextInputLayout. */
public class TextInputLayout extends android.support.design.widget.TextInputLayout {

    public TextInputLayout(Context context) {
        super(context);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
