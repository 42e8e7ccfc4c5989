/*
 * Singleton that, on start(), reads the system's last known fixes on the calling thread, picks the
 * newest one across enabled providers, and posts a single delivery of it to the main thread.
 * Listeners are copied under the lock before delivery, so they can register or unregister during
 * callbacks. Nothing keeps watching afterwards: each start() posts one delivery only. Reading the
 * fix relies on WalletApplication.getInstance() being set.
 */
package com.meizu.flyme.wallet.assist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.meizu.flyme.wallet.WalletApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot location for the Baidu light apps: start() reads the newest fix the system location
 * service holds and hands it (or null when there is none or no permission) to every registered
 * listener on the main thread.
 */
public class BdLocationManager {

    private static BdLocationManager sInstance;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The only gate between start() and delivery. stop() clears it, so an already queued post
     * returns without calling anyone. A later start() sets it again, and then earlier queued posts
     * deliver as well.
     */
    private boolean mStarted;

    public static synchronized BdLocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new BdLocationManager();
        }
        return sInstance;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public synchronized void start() {
        mStarted = true;
        // The fix is read now, on the caller's thread, so listeners get the location as it was at
        // the start() call.
        final BDLocation location = readLocation();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> listeners;
                // Locks the same monitor as the synchronized methods, so the flag check and the
                // list copy see a consistent state.
                synchronized (BdLocationManager.this) {
                    if (!mStarted) {
                        return;
                    }
                    listeners = new ArrayList<>(mListeners);
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public synchronized void stop() {
        mStarted = false;
    }

    @SuppressLint("MissingPermission")
    private BDLocation readLocation() {
        try {
            LocationManager lm = (LocationManager) WalletApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // getProviders(true) lists only enabled providers. The fix with the latest time wins
            // regardless of accuracy: of fixes at 5000 and 9000 ms, the 9000 one is kept.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            // Only latitude, longitude and accuracy are carried into the BDLocation.
            return best == null ? null : new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy());
        } catch (Exception e) {
            return null;
        }
    }
}
