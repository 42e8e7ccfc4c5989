package com.meizu.common.widget;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the phone vendor's CompleteToast (a "done" toast): the platform Toast. */
public final class CompleteToast {

    private CompleteToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
