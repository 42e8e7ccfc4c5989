/*
 * Adapts BottomSheetDialog so the sheet is transparent, is anchored top-centre, and cancels itself
 * when a drag settles with its top below mScrollOffset. onCreate stores the window attributes and
 * installs a custom window animation. pause and resume use those attributes to switch the
 * animation off and put it back 200 ms later through the decor view. setContentView must run
 * before setPeekHeight, because that is where mBehavior is assigned.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.media.comment.R;
import com.meizu.media.comment.util.DLog;
import com.meizu.media.comment.util.StringUtils;

/**
 * Util Dialog.
 *
 */
public class BottomSheetDialogBase extends BottomSheetDialog {
    private static final String TAG = "BottomSheetDialogBase";
    /**
     * Captured in onCreate; pause and mRestoreAnimation change it in place, so they rely on
     * onCreate having run.
     */
    private WindowManager.LayoutParams mAttributes;
    private boolean mShowBackground = false;
    /**
     * Holds the animation style from onCreate so it can be restored after pause sets the animation
     * to 0.
     */
    private int mAnimationId = 0;
    private BottomSheetBehavior mBehavior;
    /**
     * Posted by resume and removed by pause, so a pause before the delay runs keeps the animation
     * off.
     */
    private final Runnable mRestoreAnimation = new Runnable() {
        @Override
        public void run() {
            mAttributes.windowAnimations = mAnimationId;
            getWindow().setAttributes(mAttributes );
        }
    };
    // 到此offset的距离将隐藏自己
    protected int mScrollOffset = 200;

    public BottomSheetDialogBase(Context context, boolean showBackground) {
        this(context,0,showBackground);
    }

    public BottomSheetDialogBase(Context context, int theme,boolean showBackground) {
        super(context, theme);
        mShowBackground = showBackground;
        // Replaces the 200 default with 40 dp in pixels, for example 120 px at a density of 3.
        mScrollOffset = StringUtils.dip2px(context, 40.0F);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // super.setContentView puts the view inside the bottom-sheet container, so its parent is
        // the view that BottomSheetBehavior controls.
        View bottomSheet = (View) view.getParent();
        bottomSheet.setBackground(null);
        mBehavior = BottomSheetBehavior.from(bottomSheet);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        bottomSheet.setLayoutParams(lp);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Cancels only on a settling drag whose top edge is already more than
                // mScrollOffset pixels down while the dialog shows; for example, a top of 150 with
                // an offset of 120 dismisses the sheet.
                if(newState != BottomSheetBehavior.STATE_HIDDEN &&
                        bottomSheet.getTop()>mScrollOffset
                        && newState == BottomSheetBehavior.STATE_SETTLING
                        && isShowing()){
                    cancel();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        Window window = getWindow();
        // The style is written to the stored attributes and copied to mAnimationId, which gives
        // the restore value that resume uses.
        mAttributes = window.getAttributes();
        mAttributes.windowAnimations = R.style.mz_comment_sdk_bottom_sheet_style;
        mAnimationId = mAttributes.windowAnimations;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Without a requested background, the default dim behind the dialog is removed.
        if(!mShowBackground){
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    protected final void setPeekHeight(int height){
        mBehavior.setPeekHeight(height);
    }

    protected int getWindowHeight(){
        // Screen height minus the status bar, for example 1920 - 72 = 1848 px.
        return getContext().getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(getContext());
    }

    private int getStatusBarHeight(Context activity) {
        Resources resources = activity.getResources();
        // Looks up the platform dimension by name; a result of 0 means it was not found, and the
        // height is then treated as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (0 < resourceId) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public void start(){

    }

    public void stop(){

    }
    @Override
    protected void onStop() {
        super.onStop();
        if (DLog.LOGED) {
            DLog.d(TAG, "onStop()");
        }
    }

    public void onConfigurationChanged(Configuration newConfig){
        if (DLog.LOGED) {
            DLog.d(TAG, "onConfigurationChanged()");
        }
    }

    public void resume(){
        if (DLog.LOGED) {
            DLog.d(TAG, "start()");
        }
        if(this.isShowing()){
            // The 200 ms delay lets the window come back without playing the enter animation.
            getWindow().getDecorView().postDelayed(mRestoreAnimation,200);
        }
    }

    public void pause(){
        if (DLog.LOGED) {
            DLog.d(TAG, "pause()");
        }
        if(isShowing()) {
            getWindow().getDecorView().removeCallbacks(mRestoreAnimation);
            // Setting the animation to 0 stops the window animation from playing while the host is
            // paused.
            mAttributes.windowAnimations = 0;
            getWindow().setAttributes(mAttributes);
        }
    }

    public void destroy(){
        if (DLog.LOGED) {
            DLog.d(TAG, "destroy()");
        }
    }
}
