/*
 * Event with no fields or data; only its class distinguishes it.
 */
package com.meizu.flyme.wallet.event;

public class LocalGameNotifyEvent {
    public LocalGameNotifyEvent()  {

    }
}
