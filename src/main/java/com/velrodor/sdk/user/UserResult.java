package com.velrodor.sdk.user;

/** The result of a user-account call: its code (0 = success) and data. */
public final class UserResult<T> {

    public final int retCode;
    public final T data;

    public UserResult(int retCode, T data) {
        this.retCode = retCode;
        this.data = data;
    }

    public boolean isSuccess() {
        return retCode == 0;
    }
}
