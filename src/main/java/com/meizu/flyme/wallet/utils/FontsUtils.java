/*
 * Lazily loads and caches the Roboto Medium typeface, trying the system font file, then a bundled
 * asset, then the platform sans-serif default.
 */
package com.meizu.flyme.wallet.utils;

import android.graphics.Typeface;

import com.meizu.flyme.wallet.common.CommonInitManager;

public class FontsUtils {

    private static Typeface mRobotoMedium;

    /**
     * Loading happens only on the first call; after that, the cached Typeface is returned and no
     * fallback is tried again.
     */
    public static Typeface getRobotoMedium() {
        if (mRobotoMedium == null) {
            try {
                mRobotoMedium = Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf");
            } catch (Exception e) {
                try {
                    mRobotoMedium = Typeface.createFromAsset(CommonInitManager.getAppContext().getAssets(), "Roboto-Medium.ttf");
                } catch (Exception e2) {
                    LogUtils.w("Can not load type face: " + "Roboto-Medium.ttf");
                    mRobotoMedium = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                }
            }
        }
        return mRobotoMedium;
    }

}
