package com.dalnevel.android.tracking.sdk;

/** Told of a tracking event that could not be sent: the last status and exception, and the event. */
public interface NetworkErrorHandler {
    enum ErrorHandlerType {
        activation, createAccount, login, transaction, updateAccount, logout, customizeEvent
    }

    void getNetworkFeedback(ErrorHandlerType type, String sessionId, String errorMessage, String message);
}
