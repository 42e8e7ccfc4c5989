/*
 * Shows a confirmation dialog with a checkbox and passes the user's choice to a listener. The
 * constructor inflates the checkbox layout into the builder and creates the dialog once. show()
 * displays it only if it is not already showing. OK calls onStopConfirm with the checkbox state,
 * and Cancel calls onStopCanceled. Closing the dialog any other way, such as with the back key,
 * calls neither.
 */
package com.meizu.flyme.wallet.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.meizu.flyme.wallet.mz.R;

import flyme.support.v7.app.AlertDialog;

/**
 * 删除所有账单的Dialog
 *
 */

public class StopAutoSyncBillDialog {

    private AlertDialog dialog;
    /**
     * Held so that the OK handler can read the checkbox state when it is tapped.
     */
    private CheckBox mCheckBox;

    public static StopAutoSyncBillDialog getInstance(Context context, OnStopAutoSyncListener listener) {
        return new StopAutoSyncBillDialog(context, listener);
    }

    private StopAutoSyncBillDialog(Context context, final OnStopAutoSyncListener stopListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.dialog_delete_all_bill_title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (stopListener != null) {
                            // Read at click time, so the last toggle counts; it is false if the
                            // layout has no checkbox with this id.
                            stopListener.onStopConfirm(mCheckBox != null && mCheckBox.isChecked());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (stopListener != null) {
                            stopListener.onStopCanceled();
                        }
                    }
                });

        // Inflated with a null parent before create(), so the view is part of the built dialog.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_all_bill, null);
        mCheckBox = (CheckBox) contentView.findViewById(R.id.cb_delete_all_bill);
        builder.setView(contentView);
        // The dialog is created once and reused, so the checkbox keeps its state if the same
        // instance is shown again.
        dialog = builder.create();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnStopAutoSyncListener {
        /**
         * 当确认删除
         *
         * @param deleteLocalBill 是否连带删除本地账单
         */
        void onStopConfirm(boolean deleteLocalBill);

        /**
         * 取消
         */
        void onStopCanceled();
    }
}
