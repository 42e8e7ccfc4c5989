/*
 * Immutable event carrying only a payment outcome (success, failure or cancel), fixed in the
 * constructor.
 */
package com.meizu.flyme.wallet.module;

public class WXPayEvent {

    public enum Type {
        PAY_SUCC,
        PAY_FAIL,
        PAY_CANCEL,
    }

    private final Type mType;

    public WXPayEvent(Type t) {
        mType = t;
    }

    public Type getType() {
        return mType;
    }
}
