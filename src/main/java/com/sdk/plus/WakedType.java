package com.sdk.plus;

/** How the app was woken: another app bound EnhService, or started it. */
public enum WakedType {
    FORM_BIND_SERVICE, FROM_START_SERVICE
}
