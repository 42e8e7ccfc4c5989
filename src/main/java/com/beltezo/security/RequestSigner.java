/*
 * Each call stamps the current time and a new random nonce. The LinkedHashMap keeps insertion
 * order, which both the signed text and the returned headers follow.
 */
package com.beltezo.security;

import android.content.Context;
import android.provider.Settings;

import com.beltezo.encrypt.EncryptProxy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Headers that sign a request: a timestamp and a nonce, the device id when withDevice, and when
 * withSign the SHA-256 of the other header values and the key version.
 */
public class RequestSigner {
    public static Map<String, String> buildHeaders(boolean withDevice, boolean withSign, int keyVersion) throws Exception {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Timestamp", String.valueOf(System.currentTimeMillis()));
        // A random UUID without dashes, 32 hex characters.
        headers.put("X-Nonce", UUID.randomUUID().toString().replace("-", ""));
        if (withDevice) {
            // With no host context or no ANDROID_ID, the header is still sent, with an empty
            // value.
            Context context = EncryptProxy.getInstance().getContext();
            String device = context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            headers.put("X-Device", device == null ? "" : device);
        }
        if (withSign) {
            StringBuilder sb = new StringBuilder();
            // Joins the values present so far in order, each followed by '&', then adds the key
            // version: timestamp 1000, nonce n, no device and version 2 give "1000&n&2". X-Sign
            // and X-Key-Version are added afterwards, so neither is signed.
            for (String value : headers.values()) {
                sb.append(value).append('&');
            }
            sb.append(keyVersion);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            headers.put("X-Sign", hex.toString());
            headers.put("X-Key-Version", String.valueOf(keyVersion));
        }
        return headers;
    }
}
