/*
 * Computes a 32-bit FNV-1a hash over the bytes fed in. putInt adds four bytes, lowest first, and
 * putString adds the UTF-8 bytes, so the result depends on call order. Each instance holds mutable
 * state, and reset() returns it to the offset basis.
 */
package com.velrodor.base.hash;

import java.nio.charset.StandardCharsets;

/** Builds a 32-bit hash (FNV-1a) from ints and strings fed in order; reset() starts over. */
public final class Hasher {

    private static final int OFFSET = 0x811c9dc5;
    private static final int PRIME = 0x01000193;

    private int state = OFFSET;

    public static Hasher create() {
        return new Hasher();
    }

    public void reset() {
        state = OFFSET;
    }

    public Hasher putInt(int value) {
        for (int i = 0; i < 4; i++) {
            putByte((byte) (value >>> (i * 8)));
        }
        return this;
    }

    public Hasher putString(String value) {
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            putByte(b);
        }
        return this;
    }

    private void putByte(byte b) {
        // Masking with 0xff stops a negative byte from sign-extending, and the multiply wraps
        // modulo 2^32.
        state = (state ^ (b & 0xff)) * PRIME;
    }

    public HashCode hash() {
        return new HashCode(state);
    }

    public static final class HashCode {
        private final int value;

        HashCode(int value) {
            this.value = value;
        }

        public int asInt() {
            return value;
        }
    }
}
