/*
 * Base activity that, on creation, switches the status bar to light mode with a stable layout on
 * API 23 and later and caches the input method service for showKeyboardUi. It also builds a
 * WeakMessageHandler bound to itself and implements handle with an empty body, so subclasses
 * override handle to act on messages.
 */
package com.ixterio.moneysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.ixterio.moneysdk.event.MessageHandler;
import com.ixterio.moneysdk.event.WeakMessageHandler;

/**
 * 基础 Activity 类
 * <p>
 * 对一些常用的函数进行封装
 */
public abstract class BaseActivity2 extends AppCompatActivity implements MessageHandler {

    private InputMethodManager inputMethodManager;
    /**
     * Created during field initialisation with this activity as its handler target; subclasses
     * reach it through this protected field.
     */
    protected WeakMessageHandler helper = new WeakMessageHandler(this);

    protected void openActivity(Class<?> cls) {
        Intent intent = new Intent(BaseActivity2.this, cls);
        // The intent's action is set to the target class's simple name, e.g. a target class Foo
        // gets the action "Foo".
        intent.setAction(cls.getSimpleName());
        startActivity(intent);
    }

    protected void hideSystemUi() {
        Window window = getWindow();
        // Below API 23, where the light status bar flag is unavailable, or without a window,
        // nothing is changed.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // 浅色状态栏，并保持布局稳定
            int uiOpt = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decor.setSystemUiVisibility(uiOpt);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        // Cached here for showKeyboardUi; calling that method before onCreate would use a null
        // field.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void handle(Message msg) {

    }

    public void showKeyboardUi(final View view) {
        // Runs 100 ms later on the view's message queue, and the keyboard is requested only when
        // requestFocus succeeds.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.requestFocus()) {
                    inputMethodManager.showSoftInput(view, 1);
                }
            }
        }, 100);

    }
}
