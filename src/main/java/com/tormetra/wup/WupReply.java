package com.tormetra.wup;

/** A reply as the HTTP path hands it on: its packet type (103 = encrypted body) and its body. */
public class WupReply {

    byte packetType;
    byte[] body;

    public byte b() {
        return packetType;
    }

    public byte[] c() {
        return body;
    }

    /** Replaces the body (e.g. once decrypted). */
    public void a(byte[] body) {
        this.body = body;
    }
}
