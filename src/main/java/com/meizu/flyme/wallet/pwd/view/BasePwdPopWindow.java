/*
 * A PopupWindow base that shows subclass content full-width at the bottom of a parent view, in
 * modal or non-modal mode. In modal mode it takes focus, closes on back, swallows taps outside its
 * content and dims the host activity's window to half opacity until dismissal. The window
 * registers itself as its own dismiss listener and then calls an optional external listener, so
 * the dimming is undone before callers hear of the dismissal.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meizu.flyme.wallet.mz.R;

public abstract class BasePwdPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private OnDismissListener mOutDismissListener;
    protected Context mContext;

    /**
     * 是否为模态模式
     */
    private final boolean mModal;
    private View mParentView;

    /**
     * createContentView() is called from here, inside the superclass constructor, so a subclass's
     * own field initializers have not yet run when it executes.
     */
    public BasePwdPopWindow(Context context, View parentView, boolean modal) {
        this.mContext = context;
        this.mParentView = parentView;
        this.mModal = modal;
        init();
    }

    private void init() {
        setContentView(createContentView());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        setAnimationStyle(R.style.Animation_Pwd_Pop);

        // Goes through super because setOnDismissListener is overridden to store only the external
        // listener.
        super.setOnDismissListener(this);
        setInitModalState();
    }

    private void setInitModalState() {
        if (mModal) {
            setFocusable(true);
            setOutsideTouchable(false);
            setBackgroundDrawable(null);

            getContentView().setFocusable(true);
            getContentView().setFocusableInTouchMode(true);
            getContentView().setOnKeyListener(new View.OnKeyListener() {

                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Dismisses on back key down but returns false, leaving the event unconsumed.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dismiss();
                        }
                    }
                    return false;
                }
            });

            // 设置PopupWindow内容的触摸事件，作用是在PopupWindow显示时拦截掉点击外部范围的取消事件
            setTouchInterceptor(new View.OnTouchListener() {

                // Coordinates are relative to the content. For example, with a width of 1080 a
                // down at x = 1100 is outside and is consumed, as is any ACTION_OUTSIDE, so
                // outside taps never reach the default dismiss.
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    int width = getContentView().getWidth();
                    int height = getContentView().getHeight();
                    if ((event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                        return true;
                    }

                    return event.getAction() == MotionEvent.ACTION_OUTSIDE;
                }
            });
        } else {
            setOutsideTouchable(false);
            setFocusable(false);
        }
        update();

    }

    public void show() {
        showAtLocation(mParentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (mModal) {
            setBackgroundAlpha(0.5f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明值（0-1.0）
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Only an Activity context has a window to dim; any other context leaves the background
        // unchanged.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }

    }

    public abstract View createContentView();

    @Override
    public void onDismiss() {
        // 如果是modal窗口，dismiss之后要恢复透明度
        if (mModal) {
            setBackgroundAlpha(1f);
        }

        if (mOutDismissListener != null){
            mOutDismissListener.onDismiss();
        }

    }

    /**
     * Replaces rather than chains: only one external listener is kept, and it is called after the
     * modal alpha is restored.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.mOutDismissListener = listener;
    }

}
