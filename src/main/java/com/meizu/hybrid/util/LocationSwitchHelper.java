/*
 * Temporarily forces the system location settings into high-accuracy mode with mock locations off,
 * then restores what the user had. enableLocationService records the original mock-location flag
 * and location mode on its first call and applies the forced values; calls made while armed only
 * re-apply them. disableLocationService writes the recorded values back and disarms. The static
 * fields therefore act as one shared save slot for the process, and each enable should be paired
 * with one disable.
 */
package com.meizu.hybrid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public abstract class LocationSwitchHelper {
    protected static final String TAG = "LocationSwitchHelper";

    /**
     * 系统原始的地理位置模式。
     * <p/>
     */
    private static int mRecordLocationMode;

    /**
     * 用来标记是否调用{@link #enableLocationService(Context)}
     */
    private static boolean sIsEnableLocationServiceInvoked;

    /**
     * 记录系统原始的模拟地理位置模式。
     */
    private static boolean sIsUserMockLocationOpen;

    /**
     * 设置地理位置相关属性（关闭模拟位置，切换到高精度定位模式），
     * 并记录用户原始设置。
     * <p/>
     * <b>注意：必须配对使用{@link #disableLocationService(Context)}</b>
     *
     * @param context Context
     */
    public static void enableLocationService(Context context) {
        if (context == null) {
            return;
        }
        // Originals are captured only on the first call. Re-recording them while armed would save
        // the forced values and later restore those instead of the user's.
        if (!sIsEnableLocationServiceInvoked) {
            sIsUserMockLocationOpen = isMockLocationOpen(context.getContentResolver());
            if (sIsUserMockLocationOpen) {
                changeMockLocationState(context.getContentResolver(), true);
            }
            mRecordLocationMode = getCurrentLocationMode(context);
            if (mRecordLocationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                setLocationMode(context, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            }
            sIsEnableLocationServiceInvoked = true;
        } else {
            // Re-applies the forced values in case the settings changed since arming, without
            // touching the recorded originals.
            if (isMockLocationOpen(context.getContentResolver())) {
                changeMockLocationState(context.getContentResolver(), true);
            }
            if (getCurrentLocationMode(context) != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                setLocationMode(context, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            }
        }
    }

    /**
     * 将用户地理位置相关属性恢复到未调用{@link #enableLocationService(Context)}前的状态。
     * <p/>
     * <b>注意：必须配对使用{@link #enableLocationService(Context)}</b>
     *
     * @param context Context
     */
    public static void disableLocationService(Context context) {
        if (context == null) {
            return;
        }
        // Without a prior enable nothing has been recorded, so the method returns without writing
        // any setting.
        if (sIsEnableLocationServiceInvoked) {
            // Mock locations are switched back on only if they were on before. The mode is written
            // only if it differed from high accuracy, because otherwise it was never changed.
            if (sIsUserMockLocationOpen) {
                changeMockLocationState(context.getContentResolver(), false);
            }
            if (mRecordLocationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                setLocationMode(context, mRecordLocationMode);
            }
        } else {
            return;
        }
        // Disarms, so the next enable records fresh originals.
        sIsEnableLocationServiceInvoked = false;
    }

    private static boolean isMockLocationOpen(ContentResolver resolver) {
        try {
            int isOpen = Settings.Secure.getInt(resolver, Settings.Secure.ALLOW_MOCK_LOCATION);
            // A missing setting counts as off.
            return isOpen == 1;
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "isMockLocationOpen: " + e);
        }
        return false;
    }

    private static void changeMockLocationState(ContentResolver resolver, boolean disable) {
        // The flag is inverted: disable=true writes 0, which turns mock locations off.
        int close = disable ? 0 : 1;
        Settings.Secure.putInt(resolver, Settings.Secure.ALLOW_MOCK_LOCATION, close);
    }

    private static int getCurrentLocationMode(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(
                    context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            Log.i(TAG, "getCurrentLocationMode successful: " + locationMode);
            return locationMode;
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "getCurrentLocationMode: " + e);
        }
        // Falls back to 0, the value of LOCATION_MODE_OFF, when the setting is missing.
        return locationMode;

    }

    private static void setLocationMode(Context context, int locationMode) {
        try {
            boolean result = Settings.Secure.putInt(
                    context.getContentResolver(), Settings.Secure.LOCATION_MODE, locationMode);
            Log.i(TAG, "setLocationMode successful: " + result);
        } catch (Exception e) {
            Log.e(TAG, "setLocationMode failed: " + e);
        }
    }
}
