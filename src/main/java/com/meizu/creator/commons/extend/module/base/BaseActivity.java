/*
 * Base activity that fixes the startup order for subclasses. Window features are requested first,
 * then the layout is set when the id is non-zero, then a LifecycleManager is created, and only
 * then are views and events initialised. Activity results and destruction are passed on to that
 * LifecycleManager. The soft keyboard is hidden on finish, and the keyboard-change callback is
 * empty so subclasses can override it.
 */
package com.meizu.creator.commons.extend.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meizu.creator.commons.utils.AndroidBug5497Workaround;

import flyme.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity implements AndroidBug5497Workaround.OnKeyboardListener {

    private LifecycleManager mLifecycleManager;
    private InputMethodManager imputMethodManager;

    protected Context mContext;

    protected abstract void requestFeature();

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so that subclasses can still request window features before
        // any content is set.
        requestFeature();
        super.onCreate(savedInstanceState);

        // A layout id of 0 means the subclass sets its own content, and the LifecycleManager is
        // created anyway.
        if (getContentViewLayoutID() != 0)
            setContentView(getContentViewLayoutID());

        this.mLifecycleManager = new LifecycleManager(this);
        this.mContext = this;
        initViewsAndEvents();

    }

    public LifecycleManager getLifecycleManager() {
        return mLifecycleManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mLifecycleManager != null) {
            this.mLifecycleManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        hideSoftKeyBoard();
    }


    public void hideSoftKeyBoard() {
        //隐藏软键盘
        View localView = getCurrentFocus();

        // The input method service is looked up once and cached until onDestroy clears it.
        if (imputMethodManager == null) {
            imputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }

        if (localView != null && imputMethodManager != null) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Without a focused view there is no
            // window token, so nothing is hidden.
            imputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 2);
        }
    }

    @Override
    public void onKeyboardChanged(int h) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLifecycleManager != null) {
            mLifecycleManager.onDestroy();
        }
        imputMethodManager = null;
        mContext = null;
    }
}
