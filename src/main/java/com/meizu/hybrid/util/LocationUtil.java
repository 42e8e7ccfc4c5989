/*
 * Obtains the device position, either from the providers' last known locations or by listening up
 * to ten seconds for a new one. getLocationSync arms LocationSwitchHelper, registers GPS and
 * network listeners that deliver on the main looper, and blocks on mLock. It wakes when a
 * LocalLocationListener reports a location and notifies, or when the timeout expires, then stops
 * listening and restores the settings. The latest coordinates live in the static
 * sLastLocationInfo, shared by all instances, which getLocationCache also refreshes. Once an
 * update has arrived, later calls on the same instance read only the cache.
 */
package com.meizu.hybrid.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationUtil {
    private static final boolean TEST = false;
    /**
     * Monitor used only for the wait/notify handoff between getLocationSync and the listener
     * callback.
     */
    private Object mLock;
    private static final long MAX_WAIT_TIME = 10000;
    private static LocationInfo sLastLocationInfo;
    /**
     * Set by the listener and never cleared, so after the first update getLocationSync uses only
     * the cache for the rest of this instance's life.
     */
    private boolean sSuccessLocate = false;
    private LocationManager mLocationManager;
    private LocalLocationListener mGPSListener;
    private LocalLocationListener mNetworkListener;

    private Context mContext;

    public static class LocationInfo {
        public double mLongitude;
        public double mLatitude;

        /**
         * Arguments are latitude then longitude, the reverse of the field declaration order.
         */
        public LocationInfo(double latitude, double longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
        }
    }

    public LocationUtil(Context context) {
        // Keeping the application context ties this object to no particular Activity.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mLock = new Object();
    }

    /**
     * The finally block restores the settings even when isProviderEnabled throws.
     */
    public boolean isOpenGPS() {
        LocationSwitchHelper.enableLocationService(mContext);
        try {
            return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } finally {
            LocationSwitchHelper.disableLocationService(mContext);
        }
    }

    public boolean isOpenNetwork() {
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * isOpenGPS switches system location settings on only while it reads the GPS provider, and
     * restores them afterwards.
     */
    public boolean isLocationAble() {
        // Short-circuits, so the network provider is only checked when GPS reads as disabled.
        return isOpenGPS() || isOpenNetwork();
    }

    private void startListen() {
        mGPSListener = new LocalLocationListener();
        mNetworkListener = new LocalLocationListener();
        // Zero minimum time and distance request every update. Passing the main Looper makes
        // callbacks run on the main thread, whichever thread calls this.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mGPSListener, Looper.getMainLooper());
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mNetworkListener, Looper.getMainLooper());
    }

    private void stopListen() {
        // The null checks make a second call harmless, which happens when the listener stops
        // updates and the finally block in getLocationSync stops them again.
        if (mGPSListener != null) {
            mLocationManager.removeUpdates(mGPSListener);
            mGPSListener = null;
        }
        if (mNetworkListener != null) {
            mLocationManager.removeUpdates(mNetworkListener);
            mNetworkListener = null;
        }
    }

    public LocationInfo getLocationCache() {
        Location cacheLocation = null;
        try {
            // Providers are tried in the order GPS, network, passive, and the first non-null
            // location wins.
            cacheLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (cacheLocation != null) {
                testLog("get location from gps cache:" + cacheLocation);
            }
            // 如果没有gps位置就返回网络系统的位置
            if (cacheLocation == null) {
                cacheLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (cacheLocation != null) {
                    testLog("get location from network cache:" + cacheLocation);
                }
            }
            if (cacheLocation == null) {
                cacheLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if (cacheLocation != null) {
                    testLog("get location from passive cache:" + cacheLocation);
                }
            }
            if (cacheLocation != null) {
                sLastLocationInfo = new LocationInfo(cacheLocation.getLatitude(), cacheLocation.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no last known location anywhere, the previous shared value is returned. That value
        // may be null or may come from an earlier call or another instance.
        return sLastLocationInfo;
    }

    /**
     * Must run off the main thread. The listeners deliver on the main looper, so blocking that
     * thread here would hold back every update until the ten-second timeout.
     */
    public synchronized LocationInfo getLocationSync() {
        LocationInfo errorLocationInfo = null;
        try {
            if (sSuccessLocate) {
                return getLocationCache();
            } else {
                LocationSwitchHelper.enableLocationService(mContext);
                startListen();
                synchronized (mLock) {
                    // Woken by onLocationChanged or after 10 s. A timeout still falls through to
                    // the cached value. A fix that came before the wait needs none.
                    if (!sSuccessLocate) {
                        mLock.wait(MAX_WAIT_TIME);
                    }
                }
                // A location delivered during the wait is returned directly; after a timeout the
                // last known locations are tried instead.
                if (sSuccessLocate && sLastLocationInfo != null) {
                    return sLastLocationInfo;
                }
                return getLocationCache();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and falls through to return null.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stopListen();
            // On success the listener has already restored the settings, so they are restored here
            // only when no update arrived.
            if (!sSuccessLocate) {
                LocationSwitchHelper.disableLocationService(mContext);
            }
        }
        return errorLocationInfo;
    }

    private class LocalLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            testLog("get location:" + location);
            // The first fix from either provider ends the wait. A timed-out request restores the
            // settings in getLocationSync instead.
            sSuccessLocate = true;
            // The flag and coordinates are written before notify, so the woken thread finds them
            // set when it checks after waiting.
            sLastLocationInfo = new LocationInfo(location.getLatitude(), location.getLongitude());
            stopListen();
            LocationSwitchHelper.disableLocationService(mContext);
            synchronized (mLock) {
                // notify wakes a single waiter, which is enough because getLocationSync is
                // synchronized and only one call per instance waits at a time.
                mLock.notify();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            testLog("on status change:" + provider + "," + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            testLog("onProviderEnabled:" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            testLog("onProviderDisabled:" + provider);
        }
    }

    /**
     * Returns at most one entry: the BSSID of the currently connected access point, or an empty
     * list when there is none. Any exception yields null instead.
     */
    public List<String> getWifiTowers() {
        try {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String mac = wifiInfo.getBSSID();
            List<String> wifis = new ArrayList<String>();
            if (mac != null && !mac.equals("")) {
                wifis.add(mac);
            }
            return wifis;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Discards its message, so every testLog call in this class produces no output.
     */
    private void testLog(String msg) {
    }
}
