package com.ixterio.moneysdk.event;

import android.os.Bundle;

/**
 * Receives bus events for the names it lists, optionally limited to one sender.
 */
public interface EventListener {

    void onEvent(String name, Bundle data);

    String [] getEventNames();

    String getSenderFilter();
}
