package com.velrodor.sdk.user.internal;

/** A failed user-account call: the server's error code (negative: the SDK's own, e.g. -90001 no reply). */
public class UPUserException extends Exception {

    private final int code;

    public UPUserException(int code) {
        this(code, "user error " + code);
    }

    public UPUserException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
