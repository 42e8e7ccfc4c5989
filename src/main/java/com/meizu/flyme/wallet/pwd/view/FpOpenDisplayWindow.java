/*
 * A dialog for turning on fingerprint payment. On show() it resets a header, a tip line and a
 * fingerprint animation, and showPwdLoading() replaces the animation with a status spinner and
 * disables closing. The tip names a payment protocol in the primary color, and tapping the tip
 * opens the protocol page only while it still shows that text, because every other text change
 * makes it unclickable. Its views are created on the first show(), so the other methods need that
 * call first.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.PayPwdUsageHelper;
import com.meizu.flyme.wallet.pwd.PwdUtil;
import com.meizu.flyme.wallet.utils.AnimUtil;
import com.meizu.flyme.wallet.utils.CharSequenceFormatUtil;
import com.meizu.flyme.wallet.widget.CustomStatusView;

/**
 * description：指纹开通展示总窗口
 */
public class FpOpenDisplayWindow extends BasePwdAlertWindow implements View.OnClickListener {

    private PwdPopHeaderBar mHeaderBar;
    private TextView mTvFpState;
    private FingerprintView mFpView;
    private CustomStatusView mFpStatusView;

    public FpOpenDisplayWindow(Context context) {
        super(context);
    }

    /**
     * True once loading or success has replaced the fingerprint view.
     */
    public boolean backHandled() {
        return mFpStatusView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showPwdLoading() {
        //显示loading时，禁止关闭窗口
        mHeaderBar.disableClose();
        // The tip no longer shows the protocol text, so tapping it must not open the protocol
        // page.
        mTvFpState.setClickable(false);
        mTvFpState.setText(mContext.getString(R.string.fp_validate_ing));
        mFpView.onAnimStop();
        mFpView.setVisibility(View.INVISIBLE);
        mFpStatusView.setVisibility(View.VISIBLE);
        mFpStatusView.startLoading();
    }

    @Override
    public void hidePwdLoading() {

    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_open_fp_window, null);
        mHeaderBar = (PwdPopHeaderBar) view.findViewById(R.id.header_bar);
        mTvFpState = (TextView) view.findViewById(R.id.tv_fp_state);
        mTvFpState.setOnClickListener(this);
        mFpView = (FingerprintView) view.findViewById(R.id.fingerprint_view);
        mFpStatusView = (CustomStatusView) view.findViewById(R.id.fingerprint_status_view);

        mHeaderBar.init(mContext.getString(R.string.validate_fp), new PwdPopHeaderBar.IItemClickListener() {
            @Override
            public void onCloseClick() {
                processCloseEvent();
            }

            // Left empty because the about button is hidden in this window.
            @Override
            public void onAboutClick() {

            }
        });
        mHeaderBar.setAboutVisible(false);

        return view;
    }

    public void setFpStateText(String text) {
        // Clickable is cleared first so an error message cannot open the protocol page.
        mTvFpState.setClickable(false);
        mTvFpState.setText(text);
        AnimUtil.startShakeAnim(mTvFpState);
    }

    public void setNormalFpStateText(String text) {
        mTvFpState.setClickable(false);
        mTvFpState.setText(text);
    }

    public void startVerifiedAnim(CustomStatusView.IAnimEndListener listener){
        mFpStatusView.setAnimEndListener(listener);
        mFpStatusView.loadSucceed();
    }

    @Override
    public void onClick(View v) {
        // The whole state line is the click target, not just the colored protocol part.
        if (v.getId() == R.id.tv_fp_state) {
            //跳转指纹协议展示页面
            PwdUtil.startFpProtocolActivity(mContext);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the verifying loop after the base dismiss listener has run.
        mFpView.destroy();
    }

    @Override
    public boolean show() {
        boolean success = super.show();
        if (success) {
            mHeaderBar.enableClose();
            //提示开通指纹（为了点击小部分文字触发点击事件，然后把协议部分处理一下颜色）
            String protocolStr = mContext.getString(R.string.fp_payment_protocol);
            String tip = String.format(mContext.getString(R.string.open_fp_payment_tip),protocolStr);
            mTvFpState.setText(CharSequenceFormatUtil.formatText(tip, protocolStr, mContext.getResources().getColor(R.color.colorPrimary)));

            // Restores the clickability that an earlier state change may have turned off.
            mTvFpState.setClickable(true);

            mFpStatusView.setVisibility(View.INVISIBLE);
            mFpView.setVisibility(View.VISIBLE);
            mFpView.showVerifying();
            PayPwdUsageHelper.onEvent("page_show_open_fp_pay_dialog");
        }
        return success;
    }

}
