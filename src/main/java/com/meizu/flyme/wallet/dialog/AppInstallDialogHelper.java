/*
 * Shows an alert dialog with a title and message that, on confirm, opens a detail screen for one
 * package. Both constructors store the context, package name, title and message; the resource-id
 * constructor turns the ids into strings right away. create() builds the dialog from those values.
 * The confirm button tries the app-center detail intent from IntentUtil, falls back to the
 * app-detail intent, and starts the first one that resolves. The cancel and dismiss handlers do
 * nothing.
 */
package com.meizu.flyme.wallet.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.IntentUtil;

public class AppInstallDialogHelper {

    private Context mContext;

    private String mPackageName;

    private String mTitle;

    private String mMessage;

    public AppInstallDialogHelper(Context context, String packageName, String title, String message) {
        this.mContext = context;
        this.mPackageName = packageName;
        this.mTitle = title;
        this.mMessage = message;
    }

    public AppInstallDialogHelper(Context context, String packageName, int titleId, int messageId) {
        this.mContext = context;
        this.mPackageName = packageName;
        // The strings are looked up once, here, so an unknown id fails in the constructor rather
        // than in create().
        this.mTitle = this.mContext.getResources().getString(titleId);
        this.mMessage = this.mContext.getResources().getString(messageId);
    }

    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                R.style.Theme_Flyme_Light_Dialog_Alert_Color_FireBrick);
        builder.setTitle(mTitle)
                .setMessage(mMessage);

        builder.setPositiveButton(R.string.app_install_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Start with the app-center detail intent; the fallback below is tried only if
                // nothing can handle it.
                Intent appCenterDetailIntent = IntentUtil.getAppCenterDetailIntent(mPackageName);
                // A null from resolveActivity means no installed activity handles the intent, and
                // starting it anyway would throw ActivityNotFoundException, so each candidate is
                // checked first.
                if (mContext.getPackageManager().resolveActivity(appCenterDetailIntent, 0) == null) {
                    appCenterDetailIntent = IntentUtil.getAppDetailIntent(mPackageName);
                    if (mContext.getPackageManager().resolveActivity(appCenterDetailIntent, 0) == null) {
                        // Cleared so the start step below is skipped when neither intent resolves;
                        // the tap then only closes the dialog.
                        appCenterDetailIntent = null;
                    }
                }

                if (appCenterDetailIntent != null) {
                    mContext.startActivity(appCenterDetailIntent);
                }
            }
        });
        builder.setNegativeButton(R.string.app_install_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        // create() does not show the dialog; the caller must call show() on the returned Dialog.
        AlertDialog dialog = builder.create(); // 创建AlertDialog对象
        // The dim flag goes on the dialog's own window, which exists once create() has returned.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 背景变暗
        return dialog;
    }

}
