package com.meizu.flyme.wallet.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meizu.common.util.CommonUtils;

public class NavigationBarUtils {
    /**
     * Cached on first call. Null means the property has not been read yet. Guarded by the
     * synchronized accessor.
     */
    private static Boolean sHasPhysicalKey;

    public static boolean hasNavigationBar(Activity activity) {

        // Without physical keys there is always a navigation bar; otherwise compare the
        // real display size with the usable display size.
        if (!hasPhysicalKey()) {
            return true;
        } else if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            return hasSoftKey(windowManager);
        } else {
            return false;
        }

    }

    private synchronized static boolean hasPhysicalKey() {
        boolean hasPhysicalKey = false;
        if (sHasPhysicalKey == null) {
            // Physical keys count as present only when the property is exactly "1". A missing or
            // other value counts as none.
            hasPhysicalKey = TextUtils.equals("1", CommonUtils.getSystemProperties("qemu.hw.mainkeys"));
            sHasPhysicalKey = hasPhysicalKey;
        }
        return sHasPhysicalKey;
    }

    private synchronized static boolean hasSoftKey(WindowManager manager){
        boolean hasSoftKey = false;
        Display display = manager.getDefaultDisplay();
        // The same metrics object is filled twice, so the real size must be copied out before
        // getMetrics overwrites it.
        DisplayMetrics dm = new DisplayMetrics();
        //get the real(physical) size
        display.getRealMetrics(dm);
        //physical height and width
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;
        //get the display size
        display.getMetrics(dm);
        //display height and width
        int displayHeight = dm.heightPixels;
        int displayWidth = dm.widthPixels;
        // Any gap in either dimension means a soft key bar. For example, real 1080x2340 against
        // usable 1080x2210 gives true.
        if (((realWidth - displayWidth) > 0) || (realHeight - displayHeight) > 0) {
            // if has soft key show there
            hasSoftKey = true;
        }

        return hasSoftKey;
    }
}
