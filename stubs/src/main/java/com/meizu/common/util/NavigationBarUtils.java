package com.meizu.common.util;

import android.content.Context;
import android.view.Window;

/** Stand-in for the phone vendor's NavigationBarUtils (common library): hands on to the appcompat one. */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    public static boolean isHaveNavigationBar(Context context) {
        return flyme.support.v7.util.NavigationBarUtils.isHaveNavigationBar(context);
    }

    public static void setNavigationBarColor(Window window, int color) {
        flyme.support.v7.util.NavigationBarUtils.setNavigationBarColorExt(window, color);
    }

    public static void setDarkIconColor(Window window, boolean dark, boolean always) {
        flyme.support.v7.util.NavigationBarUtils.setDarkIconColor(window, dark, always);
    }
}
