/*
 * Gives password screens a shared "please wait" loading dialog and a one-button alert. The dialog
 * is built in onCreate, so showLoading and hideLoading do nothing until super.onCreate has run.
 */
package com.meizu.flyme.wallet.pwd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.wallet.base.activity.WalletBaseActivity;
import com.meizu.flyme.wallet.mz.R;

public class PwdBaseActivity extends WalletBaseActivity {
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(this);
        // Non-cancelable, so back cannot dismiss it during a request; only hideLoading closes it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setMessage(R.string.wait_tip);
    }

    protected void showLoading() {
        // Skips show when the dialog is already visible, so repeated calls do not stack.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showErrorMsg(String msg) {
        showErrorMsg(msg, null);
    }

    protected void showErrorMsg(String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message goes in the title, and the dialog has no body. A null listener just closes
        // the dialog.
        builder.setTitle(msg);
        builder.setPositiveButton(R.string.confirm, listener);
        builder.setCancelable(false);
        builder.show();
    }

}
