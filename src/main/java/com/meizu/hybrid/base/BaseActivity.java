/*
 * Base activity for hybrid screens. In onCreate it sets the status bar translucency, turns on dark
 * status bar icons through ThemeUtil, and sets the soft keyboard mode. It maps the toolbar home
 * item to back navigation and asks for garbage collection under some memory-trim levels.
 * Subclasses can override setTranslucentStatus or onHomePressed.
 */
package com.meizu.hybrid.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.hybrid.util.ThemeUtil;

import flyme.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    protected Handler mUiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置通知栏透明效果
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        ThemeUtil.setDarkStatusBarIcon(this, true);
        setSoftInputMode();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 设置软键盘显示模式
     */
    private void setSoftInputMode() {
        // The keyboard starts hidden, and the window resizes when the keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    
    /**
     * 是否支持透明通知栏（子类可以重写这个方法定制）
     */
    protected boolean isTranslucent() {
        // 默认支持
        return true;
    }

    /**
     * On API 21 and above the translucent flag is cleared; on API 19–20 it is set; below API 19
     * nothing changes.
     */
    protected void setTranslucentStatus() {
        final Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.flags = attributes.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            this.getWindow().setAttributes(attributes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The superclass still receives the home item, and its result is returned; the value from
        // onHomePressed is ignored.
        if (item.getItemId() == android.R.id.home) {
            this.onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean onHomePressed() {
        this.onBackPressed();
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the UI_HIDDEN and MODERATE levels trigger System.gc().
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_MODERATE) {
            System.gc();
        }
    }
}
