package com.meizu.common.preference;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the phone vendor's SwitchPreference: the platform SwitchPreference. */
public class SwitchPreference extends android.preference.SwitchPreference {

    public SwitchPreference(Context context) {
        super(context);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the state; the vendor switch animates when asked, this one just shows the new state. */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
