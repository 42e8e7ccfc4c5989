/*
 * A process-wide singleton receiver, registered with the application context only while at least
 * one caller holds it, as counted by mRegisterCount. On each connectivity broadcast it tells every
 * listener whether the active network is connected. The instance lock guards the listener list and
 * the count; delivery runs on a copy outside the lock, so a listener can unregister itself while
 * it is being called. appContext() relies on WalletApplication.getInstance() already being set.
 */
package com.meizu.flyme.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners when the connection comes or goes. Each registerReceiver() is
 * matched by an unregisterReceiver(); the system receiver stays while any caller holds it.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkStatusChange(boolean isConnected);
    }

    private static NetworkReceiver sInstance;

    private final List<NetworkChangeListener> mListeners = new ArrayList<>();
    private int mRegisterCount;

    public static synchronized NetworkReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkReceiver();
        }
        return sInstance;
    }

    private static Context appContext() {
        return WalletApplication.getInstance().getApplicationContext();
    }

    public synchronized void registerReceiver() {
        // Post-increment means only the call taking the count from 0 to 1 registers with the
        // system: two calls leave a count of 2 and one registration.
        if (mRegisterCount++ == 0) {
            appContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregisterReceiver() {
        // A call at count 0 does nothing, so the count never goes negative. The system unregister
        // happens once, when the count drops from 1 to 0.
        if (mRegisterCount > 0 && --mRegisterCount == 0) {
            appContext().unregisterReceiver(this);
        }
    }

    public synchronized void registerNetworkListener(NetworkChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // broadcast.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterNetworkListener(NetworkChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as disconnected.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        List<NetworkChangeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (NetworkChangeListener l : listeners) {
            l.onNetworkStatusChange(connected);
        }
    }
}
