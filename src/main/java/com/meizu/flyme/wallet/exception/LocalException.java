package com.meizu.flyme.wallet.exception;

/** An error found in the app itself (not a network error); the message says what. */
public class LocalException extends Exception {
    public LocalException(String msg) {
        super(msg);
    }
}
