package com.meizu.common.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Stand-in for the phone vendor's ResourceUtils (common library): bar heights and the title bar background. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return flyme.support.v7.util.ResourceUtils.getStatusBarHeight(context);
    }

    public static int getActionBarHeight(Context context) {
        return flyme.support.v7.util.ResourceUtils.getAppCompatActionBarHeight(context);
    }

    /** A title bar background of the given colour. */
    public static Drawable getTitleBarBackground(Context context, int color) {
        return new ColorDrawable(color);
    }
}
