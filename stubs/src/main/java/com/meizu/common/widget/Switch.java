package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the phone vendor's Switch: the platform two-state switch. */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the state; the vendor's animate flag only chose whether the thumb slides. */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
    }
}
