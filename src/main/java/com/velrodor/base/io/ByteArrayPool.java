package com.velrodor.base.io;

/** The byte-array pool of the TAF layer under the names the SDK's HTTP client calls. */
public class ByteArrayPool extends com.tormetra.util.ByteArrayPool {

    public ByteArrayPool(int sizeLimit) {
        super(sizeLimit);
    }

    public byte[] getBuf(int len) {
        return get(len);
    }

    public void returnBuf(byte[] buf) {
        put(buf);
    }
}
