/*
 * Holds a process-wide snapshot of the default display's size in pixels and density-independent
 * pixels, created on the first getInstance call from the application context. The fields are never
 * refreshed, so later changes such as rotation do not show. The conversion methods multiply or
 * divide by the stored density and truncate toward zero.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meizu.flyme.wallet.WalletApplication;

public class ScreenUtils {

    private static ScreenUtils screen;

    public int pxWidth; // px
    public int pxHeight; // px
    public int dpWidth; // dp
    public int dpHeight; // dp
    public int dpi; // dpi
    public float density;

    private ScreenUtils(){
        Context context = WalletApplication.getInstance().getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        Point point = new Point();
        display.getSize(point);
        pxWidth = point.x;
        pxHeight = point.y;

        dpi = displayMetrics.densityDpi;
        density = displayMetrics.density;

        // Truncating cast: 1080 px at density 3.0 gives 360 dp, while 1079 px gives 359.
        dpWidth = (int) (pxWidth / density);
        dpHeight = (int) (pxHeight / density);
    }

    public static ScreenUtils getInstance() {
        if (screen == null) {
            screen = new ScreenUtils();
        }
        return screen;
    }

    public int convertDpToPixel(int dp) {
        return (int) (dp * density);
    }

    public int convertPixelToDp(int px) {
        return (int) (px / density);
    }

}
