package com.obtarel.credit.httpclient;

import com.google.protobuf.GeneratedMessage;

/** Gets a credit request's answer on the main thread: the filled response builder, or null when the call failed. */
public interface Observer {
    void update(Observable observable, GeneratedMessage.Builder builder);
}
