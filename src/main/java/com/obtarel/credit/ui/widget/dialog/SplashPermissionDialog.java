/*
 * Wraps a non-cancelable AlertDialog with a fixed title and a message about the phone-state and
 * storage permissions. show attaches the next and dismiss buttons, creates and shows the dialog,
 * and forwards each press to the optional ButtonOnClick.
 */
package com.obtarel.credit.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The first start's note on the phone and storage permissions the app asks for. */
public class SplashPermissionDialog {
    public interface ButtonOnClick {
        void nextOnClick();

        void dismissOnClick();
    }

    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    private ButtonOnClick mButtonOnClick;

    public SplashPermissionDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context).setCancelable(false).setTitle("权限申请")
                .setMessage("为保障你的账户安全和正常使用，示例应用需要获取手机状态和存储权限");
    }

    public void setButtonOnClick(ButtonOnClick buttonOnClick) {
        mButtonOnClick = buttonOnClick;
    }

    /**
     * Creates a new AlertDialog on every call and keeps only the newest in mDialog. With no
     * ButtonOnClick set, a press only closes the dialog, as AlertDialog buttons do by default.
     */
    public void show() {
        mBuilder.setPositiveButton("下一步", (d, w) -> {
            if (mButtonOnClick != null) {
                mButtonOnClick.nextOnClick();
            }
        });
        mBuilder.setNegativeButton("SplashPermissionDialog0", (d, w) -> {
            if (mButtonOnClick != null) {
                mButtonOnClick.dismissOnClick();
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
