/*
 * Wraps a non-cancelable AlertDialog that offers the settings page for a refused permission. Title
 * and message go into the builder before show. show then adds both buttons, creates and shows the
 * dialog, and forwards each press to the optional ButtonOnClick.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Offers the settings page for a permission that was refused for good. */
public class RefusePermissionDialog {
    public interface ButtonOnClick {
        void acceptOnClick();

        void refuseOnClick();
    }

    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private ButtonOnClick mButtonOnClick;

    public RefusePermissionDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context).setCancelable(false).setTitle("权限申请");
    }

    public void setButtonOnClick(ButtonOnClick buttonOnClick) {
        mButtonOnClick = buttonOnClick;
    }

    public void setDialogTitle(String title) {
        mBuilder.setTitle(title);
    }

    public void setMsg(String msg) {
        mBuilder.setMessage(msg);
    }

    /**
     * Builds a new AlertDialog on each call and keeps only the latest in mDialog, so dismiss
     * closes that one. Setters called after show affect only the next show.
     */
    public void show() {
        mBuilder.setPositiveButton("去设置", (d, w) -> {
            if (mButtonOnClick != null) {
                mButtonOnClick.acceptOnClick();
            }
        });
        mBuilder.setNegativeButton("RefusePermissionDialog0", (d, w) -> {
            if (mButtonOnClick != null) {
                mButtonOnClick.refuseOnClick();
            }
        });
        mDialog = mBuilder.create();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
