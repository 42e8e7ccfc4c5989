package com.obtarel.credit.util;

import android.app.ProgressDialog;
import android.content.Context;

/** The one loading dialog the credit screens show while a request runs. */
public class CustomProgressLoadingDialog {
    private static ProgressDialog dialog;

    public static void createDialog(Context context, String msg, boolean cancelable) {
        dismissProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            dialog = null; // the screen is gone
        }
    }

    public static void createLongLoadingDialog(Context context, String msg, boolean cancelable) {
        createDialog(context, msg, cancelable);
    }

    public static void dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the screen is gone
            }
            dialog = null;
        }
    }
}
