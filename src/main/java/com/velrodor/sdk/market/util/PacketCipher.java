package com.velrodor.sdk.market.util;

/**
 * Decrypts the body of a packet of type 103. The key is the quote server's and nothing in the SDK
 * holds it, so such a body is refused: the callers then treat the reply as failed.
 */
public final class PacketCipher {

    private PacketCipher() {
    }

    public static byte[] decrypt(byte[] body) throws java.security.GeneralSecurityException {
        throw new java.security.GeneralSecurityException("encrypted packet: no key for it");
    }
}
