/*
 * Holds the single success flag that the key-upload wrappers pass to their callbacks.
 */
package com.meizu.flyme.wallet.pwd.soter.net.model;

/**
 * net result model
 */
public class SimpleResponseModel {
    public boolean result;

    @Override
    public String toString() {
        return "SimpleResponseModel{" +
                "result=" + result +
                '}';
    }
}
