/*
 * Drives one coupon popup. It creates the CouponDialog with itself as the listener for both
 * buttons, and shows it unless the coupon was refused before. It moves the accept button through
 * the accepting, accepted and failed states. Accepting either opens the coupon's detail page, or
 * disables the button and asks the registered CouponAcceptListener to do the work; the caller then
 * reports back through accepted() or acceptFailed(). Refusing records the id through
 * CouponCacheHelper so later shine() calls skip it. release() cancels pending posts and drops
 * references.
 */
package com.meizu.flyme.wallet.loan.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.wallet.loan.model.LoanCoupon;
import com.meizu.flyme.wallet.loan.utils.CouponCacheHelper;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 用于管理优惠券弹窗的展示与接受流程。
 */
public class CouponHandler implements View.OnClickListener {

    // 响应接受/拒绝事件的回调
    private CouponAcceptListener mAcceptCouponCallback;
    private Context mContext;
    private LoanCoupon mCoupon;
    private CouponDialog mDialog;
    private WeakReference<Activity> mActivityRefer;
    /**
     * Bound to the main looper so the delayed reset in acceptFailed runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public CouponHandler(Activity activity, Context context, LoanCoupon coupon) {
        mCoupon = coupon;
        mContext = context;
        mActivityRefer = new WeakReference<>(activity);
        mDialog = new CouponDialog(activity, context, coupon).setOnClickListener(this).build();
    }

    /**
     * 更换coupon并刷新弹窗。
     */
    public void changeCoupon(LoanCoupon coupon) {
        if (mActivityRefer == null || mActivityRefer.get() == null) {
            return;
        }
        if (mDialog == null) {
            mDialog = new CouponDialog(mActivityRefer.get(), mContext, coupon)
                    .setOnClickListener(this).build();
        } else {
            // Resets the accept button to enabled with its default label, so a coupon that was
            // accepting or had failed can be taken again.
            mCoupon = coupon;
            mDialog.refreshCoupon(coupon);
            mDialog.refreshAcceptStatus(true, mContext.getResources()
                    .getString(R.string.loan_coupon_not_accept));
        }
    }

    public void applyAcceptCallback(CouponAcceptListener callback) {
        mAcceptCouponCallback = null;
        mAcceptCouponCallback = callback;
    }

    public void shine() {
        if (mActivityRefer == null || mActivityRefer.get() == null) {
            return;
        }
        // Checked on every call against the current account's cache, so a coupon refused earlier
        // stays hidden even for a new handler.
        if (CouponCacheHelper
                .couponHasBeenIgnored(mActivityRefer.get(), mCoupon.getActivity_id())) {
            LogUtils.w("user has ignored this coupon, will not show");
            return;
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void accept() {
        if (mActivityRefer == null || mActivityRefer.get() == null) {
            return;
        }
        // When the coupon has a detail page, tapping accept only opens that page as a hybrid page,
        // and the callback is not called.
        if (mCoupon.shouldShowDetail()) {
            WalletPluginWrapperFactory.getPageStartWrapper()
                    .startHybridPage(mActivityRefer.get(),
                            mCoupon.getCouponDetailUrl(),"","", "");
        } else {
            // The button is disabled before the callback runs, so a second tap cannot start
            // another accept.
            accepting();
            if (mAcceptCouponCallback != null) {
                mAcceptCouponCallback.doAccept();
            }
        }
    }

    private void accepting() {
        mDialog.refreshAcceptStatus(false, mContext.getResources()
                .getString(R.string.loan_coupon_accepting));
    }

    public void accepted() {
        // 接受优惠券成功
        String text_accepted = mContext.getResources().getString(R.string.loan_coupon_accepted);
        // The button is left disabled with the accepted text before the dialog closes.
        mDialog.refreshAcceptStatus(false, text_accepted);
        mDialog.dismiss();
        CompleteToast.makeText(mContext, text_accepted, Toast.LENGTH_SHORT).show();
    }

    public void acceptFailed() {
        mDialog.refreshAcceptStatus(true, mContext.getResources()
                .getString(R.string.loan_coupon_accept_failed));
        // 延迟后恢复可接受状态。
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.refreshAcceptStatus(true, mContext.getResources()
                        .getString(R.string.loan_coupon_not_accept));
            }
        }, 200L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loan_coupon_accept:
                accept();
                break;
            case R.id.loan_coupon_refuse:
                // Without a live activity the refusal is not cached and doRefuse is not called,
                // but the dialog still closes.
                Activity activity = mActivityRefer != null ? mActivityRefer.get() : null;
                if (activity != null) {
                    // refuse时更新忽略id cache
                    CouponCacheHelper.ignoreCoupon(activity, mCoupon.getActivity_id());
                    if (mAcceptCouponCallback != null) {
                        mAcceptCouponCallback.doRefuse();
                    }
                }
                mDialog.dismiss();
                break;
        }
    }

    // 释放handler、弹窗及回调引用
    public void release() {
        // A null token removes every pending runnable and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        mDialog.destroy();
        mActivityRefer.clear();
        mAcceptCouponCallback = null;
    }

    public interface CouponAcceptListener {
        void doAccept();
        void doRefuse();
    }
}
