/*
 * Shows a fixed, non-cancelable tip dialog built from an EcashRateInfo. show records the show
 * event, inflates the layout, fills the tip text from the fund tips and builds the dialog, which
 * sets mDialog. The close icon and the bottom button each record their own event and dismiss the
 * dialog. Only the bottom button calls the IStartClickListener, and it does so before dismissing.
 */
package com.meizu.flyme.wallet.ecash.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.ecash.EcashUsageHelper;
import com.meizu.flyme.wallet.ecash.model.EcashRateInfo;
import com.meizu.flyme.wallet.mz.R;

import flyme.support.v7.app.AlertDialog;

public class EcashPushTipDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Context mContext;
    private EcashRateInfo mTipInfo;
    private IStartClickListener mListener;

    public EcashPushTipDialog(Context context, EcashRateInfo info, IStartClickListener listener) {
        mContext = context;
        mTipInfo = info;
        mListener = listener;
    }

    public void show() {
        EcashUsageHelper.onEvent(EcashUsageHelper.EVENT_PUSH_SHOW);
        View ecashView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ecash_push_tip, null);
        View ivClose = ecashView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        TextView tipView = (TextView) ecashView.findViewById(R.id.tv_profit);
        // mTipInfo must be non-null; its fund tips text fills the profit format string.
        tipView.setText(mContext.getString(R.string.ecash_push_profit_s, mTipInfo.getFundProductTips()));

        View okView = ecashView.findViewById(R.id.btn_bottom);
        okView.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert);
        builder.setView(ecashView);
        // Not cancelable, so back and outside taps do nothing and the dialog closes only through
        // the two buttons or dismiss.
        builder.setCancelable(false);
        mDialog = builder.show();
    }

    /**
     * Does nothing if show was never called or the dialog is already closed.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            EcashUsageHelper.onEvent(EcashUsageHelper.EVENT_PUSH_CLICK_CANCEL);
            if (null != mDialog) {
                mDialog.dismiss();
            }
        } else if (i == R.id.btn_bottom) {
            EcashUsageHelper.onEvent(EcashUsageHelper.EVENT_PUSH_CLICK_OK);
            // The listener runs while the dialog is still showing and is dismissed only
            // afterwards.
            callbackClick();
            if (null != mDialog) {
                mDialog.dismiss();
            }
        }
    }

    private void callbackClick() {
        if (mListener != null) {
            mListener.onClick();
        }
    }

    public interface IStartClickListener {
        void onClick();
    }
}
