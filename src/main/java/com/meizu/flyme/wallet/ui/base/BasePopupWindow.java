/*
 * Full-screen popup base whose content comes from the subclass's initView during construction. The
 * context must be an Activity, because the constructor casts it to find the window's content view,
 * which showAtCenter later uses as the anchor. Dropdowns are resized to reach the bottom of the
 * screen, and centred display is delayed and skipped if the activity is gone by then.
 */
package com.meizu.flyme.wallet.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    protected View contentView;
    protected View mParentView;

    protected abstract View initView(LayoutInflater mInflater);

    public int mDismissTime;

    public BasePopupWindow(Context context, OnDismissListener listener) {
        this(context, listener, true);
    }

    public BasePopupWindow(Context context, OnDismissListener listener, boolean outSide) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mContext = context;
        this.mParentView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // initView runs inside this constructor, before subclass field initializers, so it cannot
        // rely on subclass fields being set.
        contentView = initView(mInflater);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(1);
        }
        // The background, outside touch and focus settings let a touch outside the popup dismiss
        // it.
        if (outSide) {
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
            setFocusable(true);
        }
        setOnDismissListener(listener);
        setContentView(contentView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // On API 24 and above, the height is the screen height minus the anchor's visible
            // bottom. For example, 1920 minus 300 gives 1620 pixels.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(height);
        }

        super.showAsDropDown(anchor);
    }

    public BasePopupWindow setDismissTime(int mDismissTime) {
        this.mDismissTime = mDismissTime;
        return this;
    }

    public void showAtCenter() {
        // Shows 500 ms later on the calling thread's Looper, and only if the activity is not
        // finishing or destroyed at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext!=null && mContext instanceof Activity) {
                    if ((!((Activity)mContext).isFinishing() && !((Activity)mContext).isDestroyed())) {
                        try {
                            showAtLocation(mParentView, Gravity.CENTER, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 500);
    }
}
