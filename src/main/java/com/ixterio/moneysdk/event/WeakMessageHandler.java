package com.ixterio.moneysdk.event;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its target only weakly, so queued messages do not keep the target alive. The
 * no-argument Handler constructor binds it to the Looper of the constructing thread.
 */
public class WeakMessageHandler extends Handler {
    private final WeakReference<MessageHandler> targetRef;

    public WeakMessageHandler(MessageHandler target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler target = targetRef.get();
        // Messages arriving after the target is collected are discarded.
        if (target != null) {
            target.handle(msg);
        }
    }
}
