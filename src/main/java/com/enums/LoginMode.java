package com.enums;

/** How a login was made. */
public enum LoginMode {
    PASSWORD, SMS_CODE, AUTO
}
