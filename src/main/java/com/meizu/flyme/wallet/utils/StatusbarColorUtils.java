/*
 * Sets how an activity's status bar looks. setTranslucentStatus turns the translucent-status
 * window flag on or off. setStatusBarDarkIcon asks BlurUtility for dark or light icons, and on M
 * and later it also sets or clears the light-status-bar system UI flag on the decor view.
 */
package com.meizu.flyme.wallet.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look: translucent bar and dark or light icons.
 */
public class StatusbarColorUtils {

    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (on) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // The flag takes effect only once the changed attributes are written back to the window.
        window.setAttributes(params);
    }

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        BlurUtility.setStatusBarDarkIcon(activity, dark);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
