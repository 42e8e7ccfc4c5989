package com.tormetra.wup;

/** A reply as the HTTP path hands it on: its packet type (103 = encrypted body) and its body. */
public class WupReply {

    byte packetType;
    byte[] body;

    public byte getPacketType() {
        return packetType;
    }

    public byte[] getBody() {
        return body;
    }

    /** Replaces the body (e.g. once decrypted). */
    public void setBody(byte[] body) {
        this.body = body;
    }
}
