package com.tormetra.wup.jce;

import java.nio.ByteBuffer;

/** A reusable, growing writer: callers clear {@link #getBuffer()} before each packet. */
public class JceOutputBuffer extends JceOutputStream {

    public JceOutputBuffer(int capacity) {
        super(capacity);
    }

    public ByteBuffer getBuffer() {
        return getByteBuffer();
    }
}
