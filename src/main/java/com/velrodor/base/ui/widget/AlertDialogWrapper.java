/*
 * Wraps an AlertDialog around an inflated custom layout with title, message, cancel and confirm
 * text views, and the setters write straight into those views. The button setters wrap the
 * caller's listener, so every press also dismisses the dialog. Texts are meant to be set before
 * show(). show() hides each view that is still empty and picks the message colour from whether a
 * title is present.
 */
package com.velrodor.base.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.upstocksdk.R;

/**
 * 带button的Dialog
 */
public class AlertDialogWrapper {
    private Context context;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Package-visible so the cancel and confirm click listeners can dismiss it directly.
     */
    AlertDialog dialog;

    public AlertDialogWrapper(Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View dialogView = View.inflate(context, R.layout.up_base_dialog_layout, null);
        titleView = (TextView) dialogView.findViewById(R.id.title);
        messageView = (TextView) dialogView.findViewById(R.id.message);
        cancelView = (TextView) dialogView.findViewById(R.id.cancel);
        confirmView = (TextView) dialogView.findViewById(R.id.confirm);

        builder.setView(dialogView);

        // The dialog is created once here; later setters change the shared views, not the builder.
        dialog = builder.create();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelButton(String button, View.OnClickListener listener) {
        cancelView.setText(button);
        // A null listener is accepted; the wrapper still dismisses the dialog after the press.
        cancelView.setOnClickListener(new CancelClickListener(this, listener));
    }

    public void setConfirmButton(String button, View.OnClickListener listener) {
        confirmView.setText(button);
        confirmView.setOnClickListener(new ConfirmClickListener(this, listener));
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        // Must run before dialog.show() so empty parts are already gone when the dialog first
        // appears.
        updateButtonVisibility();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 隐藏内容为空的标题、消息和按钮
     */
    private void updateButtonVisibility() {
        // Views are only hidden here; nothing in this class sets them back to VISIBLE.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setVisibility(View.GONE);
            // Without a title, the message takes the colour reserved for message-only dialogs.
            messageView.setTextColor(context.getResources().getColor(R.color.up_alert_dialog_only_message_color));
        } else {
            messageView.setTextColor(context.getResources().getColor(R.color.up_alert_dialog_message_color));
        }
        if (TextUtils.isEmpty(messageView.getText())) {
            messageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(confirmView.getText())) {
            confirmView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(cancelView.getText())) {
            cancelView.setVisibility(View.GONE);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
