package com.ixterio.event;

import com.ixterio.event.model.EventPayload;

/**
 * Where built event payloads go: sent now or queued for later.
 */
public interface EventSender {
    void send(EventPayload payload);

    void sendAsync(EventPayload payload);
}
