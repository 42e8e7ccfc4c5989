/*
 * Relays login results from the bridge activity to one listener through the default EventBus. The
 * static notifyResult posts a WebLoginStatusEvent, and an instance receives it in onEvent only
 * between start and stop. The listener is held weakly, so events are dropped silently if the
 * listener was null or has been collected.
 */
package com.meizu.flyme.wallet.weex.auth;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeexWebLoginEventTracker {
    private WeakReference<IWebLoginStatusListener> mListener;

    public WeexWebLoginEventTracker(IWebLoginStatusListener listener) {
        if (listener != null) {
            this.mListener = new WeakReference<>(listener);
        }
    }

    @Subscribe
    public void onEvent(WebLoginStatusEvent event) {
        IWebLoginStatusListener listener = mListener != null ? mListener.get() : null;
        if (listener != null) {
            listener.onChange(event);
        }
    }

    /**
     * Must be paired with stop, or the bus keeps this tracker registered.
     */
    public void start() {
        EventBus.getDefault().register(this);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    public interface IWebLoginStatusListener {
        void onChange(WebLoginStatusEvent event);
    }

    public static final class WebLoginStatusEvent {
        public final boolean cancel;
        public final String data;

        public WebLoginStatusEvent(boolean cancel, String data) {
            this.cancel = cancel;
            this.data = data;
        }
    }

    public static void notifyResult(boolean cancel, String data) {
        EventBus.getDefault().post(new WebLoginStatusEvent(cancel, data));
    }
}
