package com.velrodor.sdk.user;

/** Receives the result of a user-account call, on the main thread. */
public interface UserCallback {
    void onResult(UserResult<?> result);
}
