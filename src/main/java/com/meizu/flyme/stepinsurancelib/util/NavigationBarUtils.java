package com.meizu.flyme.stepinsurancelib.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Navigation bar styling of the step-insurance screens.
 */
public class NavigationBarUtils {
    private static final int GRAY = Color.rgb(0xF5, 0xF5, 0xF5);

    /** A light gray bar with dark buttons. */
    public static void setGrayNavigationBarStyle(Window window) {
        window.setNavigationBarColor(GRAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
