package com.dalnevel.android.tracking.sdk;

/** Told of a tracking event that the server took. */
public interface NetworkSuccessHandler {
    enum SuccessHandlerType {
        activation, createAccount, login, transaction, updateAccount, logout, customizeEvent
    }

    void getNetworkFeedback(SuccessHandlerType type, String sessionId, String message);
}
