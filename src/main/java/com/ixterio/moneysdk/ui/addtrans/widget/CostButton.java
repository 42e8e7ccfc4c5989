package com.ixterio.moneysdk.ui.addtrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The amount field of an add-transaction page: a text button that the digit panel writes into.
 */
public class CostButton extends TextView {

    public CostButton(Context context) {
        super(context);
    }

    public CostButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CostButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
