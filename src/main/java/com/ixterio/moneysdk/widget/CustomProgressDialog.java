/*
 * A progress dialog without a title that the user cannot cancel, styled with the
 * CustomProgressDialog theme. Its view is inflated and attached in the constructor, so it can be
 * shown right after construction.
 */
package com.ixterio.moneysdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.ixterio.moneysdk.R;

public class CustomProgressDialog extends AlertDialog {
    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        configure(context);
    }

    private void configure(Context context) {
        // Must come before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(context).inflate(R.layout.money_progress_dialog_layout, null);
        setView(v);
    }
}
