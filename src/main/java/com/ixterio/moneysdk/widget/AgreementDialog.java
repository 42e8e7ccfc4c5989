/*
 * A modal agreement dialog that lets its confirm action run only after the user ticks a checkbox,
 * and that opens the agreement detail screen when its agreement text is tapped. The builder
 * collects the cancel and confirm callbacks, hands them to a new dialog and shows it. Showing runs
 * onCreate, which inflates the layout and binds both buttons to one shared click listener. That
 * listener runs the matching callback and then dismisses the dialog. A button with no callback set
 * does nothing when tapped.
 */
package com.ixterio.moneysdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.ui.setting.SuiAgreementDetailActivity;

public class AgreementDialog extends AlertDialog {

    /**
     * 弹出框协议操作回调接口
     */
    public interface AgreementCallback {
        void onAction();
    }

    private TextView agreementText;
    private TextView cancelButton;
    private TextView confirmButton;
    private CheckBox agreeCheckBox;
    private Window window;
    private Context context;
    private AgreementCallback cancelCallback;
    private AgreementCallback confirmCallback;

    /**
     * Shared by both buttons and matched by identity against the fields bound in onCreate. Cancel
     * runs its callback and dismisses. Confirm does the same only while the checkbox is ticked;
     * otherwise it shows a toast and keeps the dialog open. Every early return skips dismiss().
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelButton) {
                if (cancelCallback != null) {
                    cancelCallback.onAction();
                } else {
                    return;
                }
            } else if (v == confirmButton) {
                if (confirmCallback != null) {
                    if (!agreeCheckBox.isChecked()) {
                        ToastUtil.showShortToast(context, "请勾选同意《样例公司许可服务协议》");
                        return;
                    }
                    confirmCallback.onAction();
                } else {
                    return;
                }
            } else {
                return;
            }
            dismiss();
        }
    };

    /**
     * Window features must be requested before any content is set, so the title bar is removed
     * here, ahead of setContentView in onCreate.
     */
    protected AgreementDialog(Context context) {
        super(context);
        this.context = context;
        window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCancelCallback(AgreementCallback listener) {
        cancelCallback = listener;
    }

    public void setConfirmCallback(AgreementCallback listener) {
        confirmCallback = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and taps outside the dialog cannot close it, so only the button logic above
        // can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        window.setContentView(R.layout.money_agreement_dialog_layout);

        // These views exist only after setContentView, and clickListener compares against them, so
        // they must be assigned before any click arrives.
        agreeCheckBox = (CheckBox) window.findViewById(R.id.checkbox);
        agreementText = (TextView) window.findViewById(R.id.agreement_tv);
        cancelButton = (TextView) window.findViewById(R.id.button_cancel);
        confirmButton = (TextView) window.findViewById(R.id.button_yes);

        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the detail screen from the dialog's context without dismissing, so the
                // dialog is still there when the user returns.
                Intent intent = new Intent(context, SuiAgreementDetailActivity.class);
                context.startActivity(intent);
            }
        });

    }


    /**
     * {@link AgreementDialog} builder
     */
    public final static class AgreementDialogBuilder {
        private Context context;
        private AgreementCallback cancelCallback;
        private AgreementCallback confirmCallback;

        public AgreementDialogBuilder(Context context) {
            this.context = context;
        }

        public AgreementDialogBuilder setCancelCallback(AgreementCallback callback) {
            this.cancelCallback = callback;
            return this;
        }

        /**
         * Also calls show(), so the returned dialog is already on screen and its onCreate has run.
         */
        public AgreementDialog create() {
            AgreementDialog dialog = new AgreementDialog(this.context);
            dialog.setCancelCallback(cancelCallback);
            dialog.setConfirmCallback(confirmCallback);
            dialog.show();
            return dialog;
        }

        public AgreementDialogBuilder setConfirmCallback(AgreementCallback callback) {
            this.confirmCallback = callback;
            return this;
        }
    }
}
