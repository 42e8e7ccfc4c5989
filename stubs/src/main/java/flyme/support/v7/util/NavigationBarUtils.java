package flyme.support.v7.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the phone vendor's appcompat NavigationBarUtils: the navigation bar's presence,
 * height, colour and icon shade through the platform's Window and system UI flags.
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /** True when the system shows a navigation bar (the platform's config_showNavigationBar). */
    public static boolean isHaveNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarColor(Window window) {
        return window.getNavigationBarColor();
    }

    public static void setNavigationBarColor(Window window, int color) {
        window.setNavigationBarColor(color);
    }

    /** Sets the colour, opaque bar included. */
    public static void setNavigationBarColorExt(Window window, int color) {
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    public static boolean isDarkIconColor(Window window) {
        return Build.VERSION.SDK_INT >= 26
                && (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0;
    }

    /** Dark (or light) navigation bar icons; the last flag is the vendor's "also when translucent". */
    public static void setDarkIconColor(Window window, boolean dark, boolean always) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static boolean isHaveNavigationBar(Activity activity) {
        return isHaveNavigationBar((Context) activity);
    }
}
