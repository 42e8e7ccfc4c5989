/*
 * Builds a non-cancellable confirmation dialog with a title, two description rows and two text
 * buttons. Values given to the setters wait in fields until the first show runs onCreate. onCreate
 * inflates the layout, binds the views, hides empty text rows and attaches one shared click
 * listener to both buttons. The builder gathers the same values, passes them through those setters
 * to a new dialog and shows it, so the builder's values reach the views only through that first
 * onCreate.
 */
package com.ixterio.moneysdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixterio.moneysdk.R;

/**
 * Texts and callbacks are kept in fields and copied to the views only in onCreate.
 */
public class MoneyAlertDialog extends AlertDialog {

    /**
     * Implemented by callers to react to a button press. The click listener invokes it just before
     * the dialog dismisses itself.
     */
    public interface ButtonCallback {

        void onAction();
    }

    private CharSequence title;
    private CharSequence mainDesc;
    private CharSequence detailDesc;
    private CharSequence cancelText;
    private CharSequence yesText;
    private ButtonCallback cancelCallback;
    private ButtonCallback yesCallback;

    private TextView titleView;
    private TextView mainDescView;
    private TextView detailDescView;
    private TextView cancelButton;
    private TextView yesButton;
    private Window window;
    private Context context;

    /**
     * One listener serves both buttons and tells them apart by view identity. The button fields
     * must therefore be bound before any click, which onCreate does before attaching it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Either button always dismisses, with or without a callback. The callback runs first.
            if (v == cancelButton && cancelCallback != null) {
                cancelCallback.onAction();
            } else if (v == yesButton && yesCallback != null) {
                yesCallback.onAction();
            }
            dismiss();
        }
    };

    public MoneyAlertDialog(Context context) {
        super(context, R.style.MoneyBaseTheme_Dialog_Alert);
        this.context = context;
        window = getWindow();
        // Window features must be requested before any content is set on the window. That is why
        // this call sits in the constructor, ahead of the setContentView in onCreate.
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Only stores the title. It is applied in onCreate, so calls after the dialog is first created
     * do not change what is shown.
     */
    @Override
    public void setTitle(CharSequence text) {
        this.title = text;
    }

    public void setMainDesc(CharSequence text) {
        this.mainDesc = text;
    }

    public void setDetailDesc(CharSequence text) {
        this.detailDesc = text;
    }

    /**
     * A null callback is allowed; the button then only dismisses the dialog.
     */
    public void setCancelButton(CharSequence text, ButtonCallback callback) {
        cancelText = text;
        cancelCallback = callback;
    }

    public void setYesButton(CharSequence text, ButtonCallback callback) {
        yesText = text;
        yesCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags false, back presses and touches outside the dialog do not close it. It
        // closes when a button is pressed or when dismiss is called directly.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // This call comes after super.onCreate, so this layout replaces whatever content the base
        // class put in the window.
        window.setContentView(R.layout.money_alert_dialog_layout);
        titleView = (TextView) window.findViewById(R.id.title);
        mainDescView = (TextView) window.findViewById(R.id.main_desc);
        detailDescView = (TextView) window.findViewById(R.id.detail_desc);
        cancelButton = (TextView) window.findViewById(R.id.button_cancel);
        yesButton = (TextView) window.findViewById(R.id.button_yes);

        // A null or empty title hides its row; the two descriptions below follow the same rule.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(mainDesc)) {
            mainDescView.setVisibility(View.GONE);
        } else {
            mainDescView.setVisibility(View.VISIBLE);
            mainDescView.setText(mainDesc);
        }

        if (TextUtils.isEmpty(detailDesc)) {
            detailDescView.setVisibility(View.GONE);
        } else {
            detailDescView.setVisibility(View.VISIBLE);
            detailDescView.setText(detailDesc);
        }

        // Button text is applied as given. A null text gives an empty but still visible, clickable
        // button.
        cancelButton.setText(cancelText);
        // Listeners are attached only here, after both button fields are assigned, so the identity
        // checks in the listener can match.
        cancelButton.setOnClickListener(clickListener);

        yesButton.setText(yesText);
        yesButton.setOnClickListener(clickListener);
    }

    /**
     * {@link MoneyAlertDialog} builder
     */
    public final static class MoneyAlertDialogBuilder {
        private Context context;
        private String title;
        private String mainDesc;
        private String detailDesc;
        private String cancelText;
        private String yesText;
        private ButtonCallback cancelCallback;
        private ButtonCallback yesCallback;

        public MoneyAlertDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Only stores the value; the dialog receives it through setTitle in create.
         */
        public MoneyAlertDialogBuilder setTitle2(String title) {
            this.title = title;
            return this;
        }

        public MoneyAlertDialogBuilder setMainDesc(String desc) {
            this.mainDesc = desc;
            return this;
        }

        public MoneyAlertDialogBuilder setDetailDesc(String desc) {
            this.detailDesc = desc;
            return this;
        }

        public MoneyAlertDialogBuilder setCancelButton(String text, ButtonCallback callback) {
            this.cancelText = text;
            this.cancelCallback = callback;
            return this;
        }

        public MoneyAlertDialogBuilder setYesButton(String text, ButtonCallback callback) {
            this.yesText = text;
            this.yesCallback = callback;
            return this;
        }


        /**
         * Shows the dialog immediately; no separate show call is needed.
         */
        public MoneyAlertDialog create() {
            // Each call builds and shows a new dialog. Calling create twice on the same builder
            // puts two dialogs on screen with the same content.
            MoneyAlertDialog dialog = new MoneyAlertDialog(this.context);
            dialog.setTitle(title);
            dialog.setMainDesc(mainDesc);
            dialog.setDetailDesc(detailDesc);
            dialog.setCancelButton(cancelText, cancelCallback);
            dialog.setYesButton(yesText, yesCallback);
            // show is what runs onCreate, and onCreate reads the fields the setters above just
            // filled. Those setter calls must therefore come first. Changes made to the returned
            // dialog after this point do not reach its views.
            dialog.show();
            return dialog;
        }
    }

}
