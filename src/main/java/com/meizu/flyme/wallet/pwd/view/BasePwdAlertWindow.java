/*
 * Wraps a bottom-anchored password AlertDialog whose body comes from a subclass. show() builds the
 * dialog once, on the first call, from createContentView() and the cancelable flag, and applies
 * navigation bar colors on each successful show. Back key presses are routed through onKey to an
 * optional IBackPressedListener. If there is no listener, or it returns false,
 * handleBackPressedInternal() runs, and by default it dismisses. Dismissal of the dialog is
 * reported to an optional IDismissListener.
 */
package com.meizu.flyme.wallet.pwd.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.meizu.flyme.wallet.mz.R;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.util.NavigationBarUtils;

public abstract class BasePwdAlertWindow implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {

    protected Context mContext;
    /**
     * Created lazily in show() and kept for the life of this object, so the views captured by
     * createContentView() stay the ones on screen.
     */
    private AlertDialog mDialog;

    private IBackPressedListener mBackPressedListener;

    private IDismissListener mDismissListener;
    /**
     * Read only when the dialog is built, so setCancelable must be called before the first show()
     * to have any effect.
     */
    private boolean mCancelable;

    public interface IBackPressedListener {
        boolean handleBackPressed();
    }

    public interface IDismissListener {
        void onWindowDismiss();
    }

    public BasePwdAlertWindow(Context context) {
        this.mContext = context;
    }

    public boolean show() {
        // Building happens once; later calls reuse the same dialog rather than inflating new
        // content.
        if(mDialog == null){
            mDialog = build().create();
            mDialog.setMaxHeight(2048);
        }

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            setNavigationBarColor();
            return true;
        }
        return false;
    }

    /**
     * Sets the navigation bar color resource and dark navigation icons on the dialog's window. If
     * the dialog has an owner activity, its window gets the same treatment.
     */
    private void setNavigationBarColor() {
        if(mDialog != null){
            Window window = mDialog.getWindow();
            if(null != window){
                NavigationBarUtils.setNavigationBarColorExt(window,mContext.getResources().getColor(R.color.navigation_bar_color));
                NavigationBarUtils.setDarkIconColor(window, true, true);
            }
            Activity activity= mDialog.getOwnerActivity();
            if(null != activity){
                Window temp = activity.getWindow();
                if(null != temp){
                    NavigationBarUtils.setNavigationBarColorExt(temp,mContext.getResources().getColor(R.color.navigation_bar_color));
                    NavigationBarUtils.setDarkIconColor(temp, true, true);
                }
            }
        }
    }

    public abstract void showPwdLoading();

    public abstract void hidePwdLoading();

    public BasePwdAlertWindow setBackPressedListener(IBackPressedListener listener) {
        this.mBackPressedListener = listener;
        return this;
    }

    public BasePwdAlertWindow setDismissListener(IDismissListener listener) {
        this.mDismissListener = listener;
        return this;
    }

    protected abstract View createContentView();

    private AlertDialog.Builder build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert_ShowAtBottom);
        builder.setView(createContentView());
        builder.setCancelable(mCancelable);
        builder.setOnDismissListener(this);
        builder.setOnKeyListener(this);

        return builder;
    }

    public BasePwdAlertWindow setCancelable(boolean value) {
        mCancelable = value;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissListener != null) {
            mDismissListener.onWindowDismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every back key event is consumed, down and up, so the dialog's own cancel handling never
        // sees it; the action runs once, on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                processBackPressed();
            }
            return true;
        }

        return false;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns false when nothing is showing. Otherwise the listener gets the first chance, and
     * handleBackPressedInternal() runs only when the listener is missing or returns false.
     */
    private boolean processBackPressed() {
        if (isShowing()) {// 页面关闭
            if (!dispatchBackPressed()) {
                handleBackPressedInternal();
            }
            return true;
        }
        return false;
    }

    /**
     * Default back behaviour; subclasses may override it to do something other than dismiss.
     */
    protected void handleBackPressedInternal() {
        dismiss();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 点击关闭事件
     */
    protected boolean processCloseEvent() {
        if (mDialog != null && mDialog.isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    private boolean dispatchBackPressed(){
        if (mBackPressedListener != null) {
            return mBackPressedListener.handleBackPressed();
        }
        return false;
    }

}
