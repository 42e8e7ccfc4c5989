/*
 * Relays sync status changes over the default EventBus. The static notify methods post a
 * WalletSyncStatusEvent. A tracker registered with start() receives it in onEvent and forwards it
 * to its listener, and stop() unregisters it. The listener is held through a WeakReference, so the
 * tracker never keeps it alive; once it is collected, or if it was null, events are dropped
 * silently.
 */
package com.meizu.flyme.wallet.sync;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletSyncStatusTracker {
    private WeakReference<IStatusChangeListener> mListener;

    public static interface IStatusChangeListener {
        public void onChange(WalletSyncStatusEvent event);
    }

    public WalletSyncStatusTracker(IStatusChangeListener listener) {
        if (listener != null) {
            mListener = new WeakReference<>(listener);
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(WalletSyncStatusEvent event) {
        IStatusChangeListener listener = mListener != null ? mListener.get() : null;
        if (listener != null) {
            listener.onChange(event);
        }
    }

    public void start() {
        EventBus.getDefault().register(this);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    public static void notifyStart() {
        EventBus.getDefault().post(new WalletSyncStatusEvent(WalletSyncStatusEvent.START));
    }

    public static void notifyError() {
        EventBus.getDefault().post(new WalletSyncStatusEvent(WalletSyncStatusEvent.ERROR));
    }

    public static void notifySuccess() {
        EventBus.getDefault().post(new WalletSyncStatusEvent(WalletSyncStatusEvent.SUCCESS));
    }

    public static final class WalletSyncStatusEvent {
        /**
         * The status codes carried by the events posted from notifyStart, notifyError and
         * notifySuccess.
         */
        public static final int START = 0, ERROR = -1, SUCCESS = -11;
        private final int mStatus;
        public WalletSyncStatusEvent(int status) {
            mStatus = status;
        }

        public int getStatus() {
            return mStatus;
        }
    }
}
