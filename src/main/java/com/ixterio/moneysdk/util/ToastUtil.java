/*
 * Shows Android toasts: a custom view pinned to the top with offsets, or a short or long text
 * message.
 */
package com.ixterio.moneysdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {
    public static void showViewToast(Context context, View view, int xOff, int yOff) {
        Toast toast = new Toast(context);
        // With Gravity.TOP the view sits yOff pixels below the top of the screen and is shifted
        // horizontally by xOff.
        toast.setGravity(Gravity.TOP, xOff, yOff);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShortToast(Context context, String msg) {
        // Built through makeText and then given its text with setText, since setText works only on
        // toasts that makeText created.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        toast.setText(msg);
        toast.show();
    }
}
