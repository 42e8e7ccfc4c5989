package com.ixterio.moneysdk.event;

import android.os.Message;

/**
 * Callback that receives Messages delivered by WeakMessageHandler.
 */
public interface MessageHandler {
    void handle(Message msg);
}
