/*
 * Shows Android toasts, mapping a requested duration onto the platform's two lengths.
 */
package com.obtarel.credit.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    /**
     * A duration of 3500 or more gives LENGTH_LONG; anything less, such as 2000, gives
     * LENGTH_SHORT.
     */
    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
