/*
 * Fans connectivity-change broadcasts out to one-shot listeners. The first registration creates a
 * receiver and registers it on the application context. Each broadcast copies the listener list,
 * clears it, then calls every copied listener, so a listener must register again to hear the next
 * change. unregisterNetworkChange removes one listener and drops the receiver once none remain,
 * and destroy drops both.
 */
package com.meizu.flyme.wallet.newphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;

public class NetworkChangeHelper {

    /**
     * Holds each listener once, since registerNetworkChange refuses any listener already
     * contained.
     */
    private ArrayList<NetworkChangeListener> mListeners = new ArrayList();
    private BroadcastReceiver mNetworkReceiver;
    private Context mAppContext;

    public NetworkChangeHelper(Context context) {
        // The application context keeps the receiver registration from holding on to an Activity.
        this.mAppContext = context.getApplicationContext();
    }

    public void registerNetworkChange(NetworkChangeListener listener) {
        if (this.mListeners.contains(listener)) {
            return;
        }

        if (this.mNetworkReceiver == null) {
            this.mNetworkReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    // Copying first lets a listener register again from inside onChange without
                    // changing the list being iterated.
                    ArrayList<NetworkChangeHelper.NetworkChangeListener> snapshot =
                            new ArrayList(NetworkChangeHelper.this.mListeners);
                    // The list is cleared before notifying, but the receiver stays registered until
                    // unregisterNetworkChange() or destroy().
                    NetworkChangeHelper.this.mListeners.clear();
                    Iterator iterator = snapshot.iterator();

                    while (iterator.hasNext()) {
                        NetworkChangeHelper.NetworkChangeListener listener = (NetworkChangeHelper.NetworkChangeListener) iterator.next();
                        listener.onChange();
                    }
                }
            };
            // Registered only while mNetworkReceiver is null; later registrations just add to the
            // list.
            this.mAppContext.registerReceiver(this.mNetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        this.mListeners.add(listener);
    }

    public void unregisterNetworkChange(NetworkChangeHelper.NetworkChangeListener listener) {
        if (this.mListeners == null) {
            return;
        }

        if (this.mListeners.contains(listener)) {
            this.mListeners.remove(listener);
        }

        // The receiver is released only once the list is empty after the removal.
        if (this.mListeners.size() <= 0 && this.mNetworkReceiver != null) {
            this.mAppContext.unregisterReceiver(this.mNetworkReceiver);
            this.mNetworkReceiver = null;
        }

    }

    public void destroy() {
        // The null check avoids unregistering the same receiver twice, which Android rejects with
        // IllegalArgumentException.
        if (this.mNetworkReceiver != null) {
            this.mAppContext.unregisterReceiver(this.mNetworkReceiver);
            this.mNetworkReceiver = null;
        }
        this.mListeners.clear();
    }

    public interface NetworkChangeListener {
        void onChange();
    }
}
