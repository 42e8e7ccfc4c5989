/*
 * Shows a loading dialog whose content is an animated image loaded with Glide. The dialog cannot
 * be cancelled by back or outside taps, so it ends only by dismiss(). It can also close itself
 * after a timeout set with setDismissTime.
 */
package com.meizu.flyme.wallet.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mini.keeper.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener {
    private Context mContext;
    private ImageView mLoadingIv;
    private TextView mTipTv;
    private int mDismissTime;

    public LoadingDialog(Context context) {
        this(context, R.style.AlertDialogStyleTranslucent);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // -1 means no automatic dismissal; onShow starts a timer only for positive values.
        mDismissTime = -1;
        init();
        setCancelable(false);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    private void init() {
        View contentView = View.inflate(mContext, R.layout.uu_dialog_loading, null);
        mLoadingIv = (ImageView) contentView.findViewById(R.id.loading_iv);
        mTipTv = (TextView) contentView.findViewById(R.id.tip_tv);
        Glide.with(mContext).load(R.mipmap.uu_loading_gif).into(mLoadingIv);
        setContentView(contentView);
    }

    public LoadingDialog setTip(String tip) {
        return this;
    }

    /**
     * Read in onShow, so it must be set before show() to take effect for that showing.
     */
    public LoadingDialog setDismissTime(int seconds) {
        this.mDismissTime = seconds;
        return this;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // For example, setDismissTime(3) posts a dismissal after 3000 ms. The isShowing check
        // makes the timer harmless if the dialog was already dismissed earlier.
        if (mDismissTime > 0) {
            new Handler().postDelayed(() -> {
                if (isShowing()) {
                    dismiss();
                }
            }, mDismissTime * 1000);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
