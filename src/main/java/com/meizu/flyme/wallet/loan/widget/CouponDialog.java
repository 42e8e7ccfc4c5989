/*
 * Shows one loan coupon in a PopupWindow centred over an activity, dims the activity window while
 * it is up, and stops outside touches from closing it. Callers set the click listener and then
 * call build(), which inflates the layout, fills the text fields from the coupon and creates the
 * popup. show() then applies the dimming and the touch and key settings before it displays the
 * popup. The activity is held weakly, and show(), refreshAcceptStatus() and the dimming step do
 * nothing once it is gone. refreshCoupon() and refreshAcceptStatus() update the built views in
 * place.
 */
package com.meizu.flyme.wallet.loan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meizu.flyme.wallet.loan.model.LoanCoupon;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.lang.ref.WeakReference;

public class CouponDialog {

    private Context mContext;
    private LoanCoupon mCoupon;
    private PopupWindow mPopupWindow;
    private View.OnClickListener mOnClickListener;
    private Button mAcceptButton;
    private View mContentView;
    private int mWidth;
    private int mHeight;
    /**
     * Held weakly so the dialog does not keep a finished activity alive; destroy() clears it.
     */
    private WeakReference<Activity> mActivityRefer;

    public CouponDialog(Activity activity, Context context, LoanCoupon coupon) {
        mCoupon = coupon;
        mContext = context;
        mActivityRefer = new WeakReference<>(activity);
    }

    public CouponDialog setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        return this;
    }

    /**
     * setOnClickListener must be called before this, because the listener is attached to both
     * buttons here and a later call only changes the field. mCoupon must be non-null.
     */
    public CouponDialog build() {
        mContentView = (LayoutInflater.from(mContext)
                .inflate(R.layout.loan_coupon_dialog, null));
        // 拒绝按钮与接受按钮共用同一个点击监听
        mContentView.findViewById(R.id.loan_coupon_refuse).setOnClickListener(mOnClickListener);
        ((TextView) mContentView.findViewById(R.id.loan_coupon_title))
                .setText(mCoupon.getCouponTitle());
        ((TextView) mContentView.findViewById(R.id.loan_coupon_desc))
                .setText(mCoupon.getCouponDesc());
        ((TextView) mContentView.findViewById(R.id.loan_coupon_amount))
                .setText(mCoupon.getCouponAmount());
        ((TextView) mContentView.findViewById(R.id.loan_coupon_unit))
                .setText(mCoupon.getCouponUnit());
        // 接受按钮
        mAcceptButton = (Button) mContentView.findViewById(R.id.loan_coupon_accept);
        mAcceptButton.setOnClickListener(mOnClickListener);
        mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.loan_coupon_dialog_width);
        // The width comes from a dimension resource and the height wraps the content; mHeight
        // stays 0 until disableOutsideTouchDismiss measures the content.
        mPopupWindow = new PopupWindow(mContentView, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    /**
     * 用可用的新coupon刷新弹窗内容
     */
    public void refreshCoupon(LoanCoupon coupon) {
        // A null or unavailable coupon leaves the dialog showing the previous coupon.
        if (coupon == null || !coupon.available()) {
            return;
        }
        mCoupon = coupon;
        if (mContentView != null) {
            ((TextView) mContentView.findViewById(R.id.loan_coupon_title))
                    .setText(mCoupon.getCouponTitle());
            ((TextView) mContentView.findViewById(R.id.loan_coupon_desc))
                    .setText(mCoupon.getCouponDesc());
            ((TextView) mContentView.findViewById(R.id.loan_coupon_amount))
                    .setText(mCoupon.getCouponAmount());
            ((TextView) mContentView.findViewById(R.id.loan_coupon_unit))
                    .setText(mCoupon.getCouponUnit());
        }
    }

    private void enableGrayBackground() {
        if (mActivityRefer == null ||
                mActivityRefer.get() == null) {
            return;
        }
        final Activity activity = mActivityRefer.get();
        // A transparent drawable; show() calls disableOutsideTouchDismiss afterwards, which
        // replaces it with null.
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity. The dismiss listener below sets it back
        // to 1, so any path that dismisses the popup restores the window.
        params.alpha = 0.4f;
        activity.getWindow().setAttributes(params);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复窗口透明度
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        mPopupWindow.update();
    }

    private void disableOutsideTouchDismiss() {
        // Focus is needed so the content view receives the back key handled below, which then
        // dismisses the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        // 让popupwindow拦截返回键
        mPopupWindow.getContentView().setFocusable(true);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // 宽高未知时手动测量，用于判断触摸点是否落在弹窗外
        if (mWidth == 0 || mHeight == 0) {
            mPopupWindow.getContentView().measure(0, 0);
            mWidth = mPopupWindow.getContentView().getMeasuredWidth();
            mHeight = mPopupWindow.getContentView().getMeasuredHeight();
        }
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Coordinates are relative to the popup, so a down event at x = -5, or at y equal
                // to mHeight, is outside the popup and is consumed without closing it.
                if (event.getAction() == MotionEvent.ACTION_DOWN &&
                        (x < 0 || x >= mWidth ||  y < 0 || y >= mHeight)) {
                    LogUtils.e("out side ");
                    LogUtils.e("width:" + mPopupWindow.getWidth()
                            + "height:" + mPopupWindow.getHeight()
                            + " x:" + x + " y  :" + y);
                    // Consuming the event stops it from reaching the popup's default outside-touch
                    // handling.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    LogUtils.e("out side ...");
                    // 拦截外部点击
                    return true;
                }
                return false;
            }
        });
        mPopupWindow.update();
    }

    public void show() {
        // Without a live activity there is no window to anchor to, so nothing is shown.
        if (mActivityRefer == null || mActivityRefer.get() == null) {
            return;
        }
        enableGrayBackground();
        disableOutsideTouchDismiss();
        mPopupWindow.showAtLocation(mActivityRefer.get().getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The handler uses this for the accepting, accepted and failed states. Passing false disables
     * taps while the new text is shown.
     */
    public void refreshAcceptStatus(boolean clickable, String newText) {
        if (mActivityRefer == null || mActivityRefer.get() == null) {
            return;
        }
        mAcceptButton.setEnabled(clickable);
        mAcceptButton.setText(newText);
    }

    /**
     * Clears the listener field and the activity reference. It does not dismiss the popup, and the
     * buttons keep the listener attached in build().
     */
    public void destroy() {
        mOnClickListener = null;
        mActivityRefer.clear();
    }
}
