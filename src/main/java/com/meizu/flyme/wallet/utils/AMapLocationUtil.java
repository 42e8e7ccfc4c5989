/*
 * Blocks the calling thread until the AMap SDK delivers a single location fix or a 10000 ms wait
 * runs out. getLocationSync turns the location service on, then posts client setup and start to
 * the shared background thread. The listener stores a successful fix and wakes the caller through
 * mLock. Each call ends by stopping and destroying the client and clearing the cached fix.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meizu.hybrid.util.LocationSwitchHelper;

/**
 * 异步获取定位数据
 *
 */

public class AMapLocationUtil {

    /**
     * Timeout in milliseconds that the SDK uses for its own network request.
     */
    private static final long MAX_HTTP_TIME = 8000;
    /**
     * 8000 + 2000 = 10000 ms, which is longer than the SDK timeout, so the SDK's own failure
     * callback can arrive before the caller stops waiting.
     */
    private static final long MAX_WAIT_TIME = MAX_HTTP_TIME + 2000;

    /**
     * Set only by the listener when the error code is 0; read after the wait and cleared again by
     * release.
     */
    private AMapLocation mCacheLocation = null;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    private Context mContext;

    public AMapLocationUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Runs on the background thread; a new client is built each time because release destroys the
     * previous one, and the once/latest options ask for a single fresh fix.
     */
    private void initAMapLocation(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(listener);

        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setHttpTimeOut(MAX_HTTP_TIME);
        }
        mLocationClient.setLocationOption(mLocationOption);
    }

    private void startListen() {
        mLocationClient.startLocation();
    }

    /**
     * The null check matters because the finally block can run before the posted task has created
     * the client.
     */
    private void stopListen() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 获取定位数据(同步方式，有延时)
     *
     * @return
     */
    public synchronized AMapLocation getLocationSync() {
        AMapLocation location = null;
        try {
            if (mCacheLocation == null) {
                LocationSwitchHelper.enableLocationService(mContext);
                BackgroundHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        initAMapLocation(mContext);
                        startListen();
                    }
                });
                LogUtils.d("getLocationSync waiting...");
                // The cache is checked again under the lock, so a fix that arrived before this
                // point skips the wait rather than blocking for the full timeout.
                synchronized (mLock) {
                    if (mCacheLocation == null) {
                        mLock.wait(MAX_WAIT_TIME);
                    }
                }
                LogUtils.d("getLocationSync notify");
                // A timeout gets no callback, so the settings are restored here too; a second call does nothing.
                LocationSwitchHelper.disableLocationService(mContext);
            }
            location = mCacheLocation;
        } catch (Exception e) {
            LogUtils.e("getLocationSync exception: " + e.getMessage());
        } finally {
            // Teardown runs on success, timeout and exception alike.
            stopListen();
            release();
        }
        if (location != null) {
            LogUtils.d("getLocationSync return " + String.format("%s, %s", location.getLongitude(), location.getLatitude()));
        } else {
            LogUtils.d("getLocationSync return null");
        }
        return location;
    }

    /**
     * 获取缓存的定位数据
     *
     * @return
     */
    public synchronized AMapLocation getCacheLocation() {
        return mCacheLocation;
    }

    /**
     * Clearing the option and cache makes the next call build a new client and request a new fix.
     */
    private void release() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mLocationOption = null;
        mCacheLocation = null;
    }

    private AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // The service is switched off as soon as any callback arrives, whether it holds a fix
            // or an error.
            LocationSwitchHelper.disableLocationService(mContext);
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    mCacheLocation = location;
                    LogUtils.d("location successfully from AMapLocation");
                } else {
                    LogUtils.e("location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }
            }
            // The caller is woken for error and null results too, so it does not sit out the whole
            // 10000 ms.
            synchronized (mLock) {
                mLock.notify();
            }
        }
    };

    /**
     * This is a separate monitor from this object; getLocationSync keeps the instance lock while
     * it waits, so the callback needs a lock that stays free.
     */
    private final Object mLock = new Object();
}
