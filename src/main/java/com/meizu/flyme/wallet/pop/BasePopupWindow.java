/*
 * Base for full-screen popups shown over an Activity. The constructor looks up the Activity's
 * content view as the parent for later display, builds the subclass's view through initView, then
 * applies the shadow, optional outside-tap handling and the dismiss listener. showAsDropDown
 * limits the height to the space below the anchor on API 24 and up, and showAtCenter shows the
 * popup centred after a delay.
 */
package com.meizu.flyme.wallet.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    protected View contentView;
    protected Context mContext;
    protected View mParentView;
    public int mDismissTime;

    protected abstract View initView(LayoutInflater inflater);

    public BasePopupWindow(Context context, OnDismissListener onDismissListener) {
        this(context, onDismissListener, true);
    }

    public BasePopupWindow(Context context, OnDismissListener onDismissListener, boolean needBg) {
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mContext = context;
        // The context must be an Activity, or this cast throws; the content view found here is the
        // parent that showAtCenter uses.
        mParentView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        // initView runs inside this constructor, before any subclass constructor body, so a
        // subclass can rely only on what initView itself assigns.
        contentView = initView(LayoutInflater.from(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置有阴影
            this.setElevation(1.0f);
        }
        // When needBg is false, no background is set and outside touch and focus keep their
        // defaults.
        if (needBg) {
            setBackgroundDrawable(new BitmapDrawable());
            this.setOutsideTouchable(true);
            setFocusable(true);
        }
        setOnDismissListener(onDismissListener);
        setContentView(contentView);
    }

    /**
     * 这个方法在API24需要重写
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (android.os.Build.VERSION.SDK_INT >= 24) //修复版本兼容
        {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Fills the screen below the anchor: with a 1920-pixel display and a visible bottom of
            // 300, the height becomes 1620.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    public BasePopupWindow setDismissTime(int dismissTime) {
        mDismissTime = dismissTime;
        return this;
    }

    public void showAtCenter() {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        Handler handler = new Handler();
        // 延迟500毫秒显示, Activity 已结束时不显示
        handler.postDelayed(() -> {
            if(mContext != null && !((Activity) mContext).isFinishing()) {
                showAtLocation(mParentView, Gravity.CENTER, 0, 0);
            }
        }, 500);
    }
}
