/*
 * Shows short toasts from text or from a string resource.
 */
package com.obtarel.credit.util;

import android.content.Context;
import android.widget.Toast;

public class UIHelper {
    /**
     * A null or empty message shows no toast.
     */
    public static void ToastMessage(Context context, String msg) {
        if (msg != null && msg.length() > 0) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id is not checked; an unknown resource makes makeText throw.
     */
    public static void ToastMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
