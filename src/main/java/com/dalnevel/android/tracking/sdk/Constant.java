package com.dalnevel.android.tracking.sdk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The feedback handlers the app registers per event type, and the sending rules. */
class Constant {
    /** Retries after a failed send. */
    static int retryTimes = 2;
    /** Event types sent to the fraud endpoint (/ngevent). */
    static final Set<String> ValidFraudMessageType = new HashSet<>(Arrays.asList("3", "4", "5", "6", "7"));

    static NetworkSuccessHandler activationSuccessHandler;
    static NetworkSuccessHandler createAccountSuccessHandler;
    static NetworkSuccessHandler loginSuccessHandler;
    static NetworkSuccessHandler transactionSuccessHandler;
    static NetworkSuccessHandler updateAccountSuccessHandler;
    static NetworkSuccessHandler logoutSuccessHandler;
    static NetworkSuccessHandler customizeEventSuccessHandler;

    static NetworkErrorHandler activationErrorHandler;
    static NetworkErrorHandler createAccountErrorHandler;
    static NetworkErrorHandler loginErrorHandler;
    static NetworkErrorHandler transactionErrorHandler;
    static NetworkErrorHandler updateAccountErrorHandler;
    static NetworkErrorHandler logoutErrorHandler;
    static NetworkErrorHandler customizeEventErrorHandler;
}
