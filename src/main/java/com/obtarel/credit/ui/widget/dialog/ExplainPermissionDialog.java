/*
 * Wraps an AlertDialog.Builder that cannot be cancelled by back or by an outside touch, so the
 * user must pick a button. Title and message go into the builder, so they must be set before
 * show(). show() then adds both buttons, creates the dialog and shows it.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** Says why a permission is asked before the system asks for it. */
public class ExplainPermissionDialog {
    public interface ButtonOnClick {
        void acceptOnClick();

        void refuseOnClick();
    }

    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private ButtonOnClick mButtonOnClick;

    public ExplainPermissionDialog(Context context) {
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

    public void show() {
        // AlertDialog buttons close the dialog themselves after this handler runs.
        mBuilder.setPositiveButton("允许", (d, w) -> {
            if (mButtonOnClick != null) {
                mButtonOnClick.acceptOnClick();
            }
        });
        mBuilder.setNegativeButton("ExplainPermissionDialog0", (d, w) -> {
            if (mButtonOnClick != null) {
                mButtonOnClick.refuseOnClick();
            }
        });
        // Each show() creates a new dialog and keeps only the latest one for dismiss().
        mDialog = mBuilder.create();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
