/*
 * A fingerprint payment dialog with four parts: a header with a title, a close button and an
 * optional about button; a state line ending in a tappable link that switches to password entry; a
 * description line; and a fingerprint view that is replaced by a status view while loading or on
 * success. Each successful show() resets it to the prompt state and starts the verifying
 * animation, and dismissal stops that animation. Taps on the link, the description and the about
 * button all go to one IFpEventListener. The view references exist only after the first show(), so
 * methods that touch them need that call first.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.PayPwdUsageHelper;
import com.meizu.flyme.wallet.utils.AnimUtil;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.ClickableColorSpan;
import com.meizu.flyme.wallet.widget.CustomStatusView;

/**
 * description：指纹信息展示总窗口,最大高度为2048
 */
public class FpInfoDisplayWindow extends BasePwdAlertWindow implements View.OnClickListener {

    private String mTitle;
    private CharSequence mDesc;
    private PwdPopHeaderBar mHeaderBar;
    private TextView mTvFpState;
    private TextView mTvDesc;
    private IFpEventListener mUsePwdListener;
    private FingerprintView mFpView;
    private CustomStatusView mFpStatusView;
    /**
     * Kept so that setAboutVisible/setDescText calls made before the content exists are applied
     * when createContentView() runs.
     */
    private boolean mAboutVisible;
    private boolean mDescClickable;

    public interface IFpEventListener {
        void onUsePwd();

        void onAboutClick();

        void onTitleClick();
    }

    public FpInfoDisplayWindow(Context context, String title, String desc) {
        super(context);
        this.mTitle = title;
        this.mDesc = desc;
    }

    public void setFpEventListener(IFpEventListener listener) {
        this.mUsePwdListener = listener;
    }

    /**
     * True once loading or the success animation has replaced the fingerprint view; show() makes
     * it false again.
     */
    public boolean backHandled() {
        return mFpStatusView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showPwdLoading() {
        //显示loading时，禁止关闭窗口
        mHeaderBar.disableClose();
        // Stops the verifying loop before hiding the fingerprint, so no rerun stays scheduled
        // behind the spinner.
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_fp_window, null);
        mHeaderBar = (PwdPopHeaderBar) view.findViewById(R.id.header_bar);
        mTvFpState = (TextView) view.findViewById(R.id.tv_fp_state);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mTvDesc.setOnClickListener(this);
        mFpView = (FingerprintView) view.findViewById(R.id.fingerprint_view);
        mFpStatusView = (CustomStatusView) view.findViewById(R.id.fingerprint_status_view);

        // Close goes through processCloseEvent(), which dismisses without consulting the back
        // listener.
        mHeaderBar.init(mTitle, new PwdPopHeaderBar.IItemClickListener() {
            @Override
            public void onCloseClick() {
                processCloseEvent();
            }

            @Override
            public void onAboutClick() {
                if (mUsePwdListener != null) {
                    mUsePwdListener.onAboutClick();
                }
            }
        });
        setAboutVisible(mAboutVisible);
        setDescText(mDesc, mDescClickable);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_desc) {
            if (mUsePwdListener != null) {
                mUsePwdListener.onTitleClick();
            }
        }
    }

    public void setAboutVisible(boolean visible) {
        this.mAboutVisible = visible;
        if (mHeaderBar != null) {
            mHeaderBar.setAboutVisible(visible);
        }
    }

    public void setDescText(CharSequence desc, boolean clickable) {
        this.mDesc = desc;
        this.mDescClickable = clickable;
        if (mTvDesc != null) {
            mTvDesc.setText(desc);
            mTvDesc.setClickable(clickable);
        }
    }

    public void setFpStateText(String text) {
        // String.valueOf turns a null text into the literal "null" instead of failing.
        updateFpStateText(String.valueOf(text));
        AnimUtil.startShakeAnim(mTvFpState);
    }

    /**
     * Replaces the whole text, dropping the password link and its click handler.
     */
    public void setNormalFpStateText(String text) {
        mTvFpState.setText(text);
    }

    public void startVerifiedAnim(CustomStatusView.IAnimEndListener listener) {
        mFpStatusView.setAnimEndListener(listener);
        mFpStatusView.loadSucceed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the base dismiss listener first, then stops the fingerprint loop so no rerun stays
        // on the main-thread queue.
        super.onDismiss(dialog);
        mFpView.destroy();
    }

    @Override
    public boolean show() {
        boolean success = super.show();
        if (success) {
            mHeaderBar.enableClose();
            // Reset on every show, replacing whatever state text the last session left.
            updateFpStateText(mContext.getString(R.string.use_pf_to_finish_payment));

            mFpStatusView.setVisibility(View.INVISIBLE);
            mFpView.setVisibility(View.VISIBLE);
            mFpView.showVerifying();
            PayPwdUsageHelper.onEvent("page_show_pay_fp_dialog");
        }
        return success;
    }

    /**
     * The link covers the last pwdStr.length() characters. For example, an 18-character whole with
     * a 4-character pwdStr spans 14 to 18.
     */
    private void updateFpStateText(String text) {
        String pwdStr = mContext.getString(R.string.enter_payment_pwd);
        String orStr = mContext.getString(R.string.or_input);
        String all = text + orStr + pwdStr;
        int start = all.length() - pwdStr.length();
        int end = all.length();
        SpannableString ss = new SpannableString(text + orStr + pwdStr);
        ss.setSpan(new ClickableColorSpan(R.color.colorPrimary) {
            @Override
            public void onClick(View widget) {
                LogUtils.d("click to enter pwd");
                PayPwdUsageHelper.onEvent("event_click_to_switch_fp_to_pwd");
                if (mUsePwdListener != null) {
                    mUsePwdListener.onUsePwd();
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvFpState.setText(ss);
        // LinkMovementMethod is what lets the ClickableColorSpan receive taps; without it the link
        // text would not react.
        mTvFpState.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
