/*
 * Immutable event pairing a change kind (add, del or change) with an untyped payload, both fixed
 * in the constructor; receivers must cast the payload themselves.
 */
package com.meizu.flyme.wallet.module;

public class PushEvent {

    public enum Type {
        add,
        del,
        change,
    }

    private final Type mType;
    private final Object data;

    public PushEvent(Type t, Object data) {
        mType = t;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public Type getType() {
        return mType;
    }
}
