package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

/**
 * A security figure kept per scan type: its value and when it was stored (tamp, ms).
 */
public class SecuritySaveBean implements Serializable {
    private int type;
    private int value;
    private long tamp = System.currentTimeMillis();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTamp() {
        return tamp;
    }

    public void setTamp(long tamp) {
        this.tamp = tamp;
    }
}
