package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A text view that wraps its text over as many lines as it needs. */
public class MultilineTextView extends AppCompatTextView {
    public MultilineTextView(Context context) {
        this(context, null);
    }

    public MultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(false);
        setHorizontallyScrolling(false);
    }
}
