package com.meizu.common.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the phone vendor's LoadingDialog: a dialog with a spinning progress indicator and
 * its message beside it.
 */
public class LoadingDialog extends Dialog {

    private final TextView mMessageView;

    public LoadingDialog(Context context) {
        this(context, 0);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        content.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mMessageView = new TextView(getContext());
        mMessageView.setPadding(pad, 0, 0, 0);
        content.addView(mMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
    }

    public void setMessage(int resId) {
        mMessageView.setText(resId);
    }

    public CharSequence getMessage() {
        return mMessageView.getText();
    }
}
