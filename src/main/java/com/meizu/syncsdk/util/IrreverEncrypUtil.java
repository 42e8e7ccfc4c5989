package com.meizu.syncsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way proof that a file download is asked for by the owner of the file: a query parameter
 * holding the SHA-256 of the uid and the two path segments that name the file.
 */
public class IrreverEncrypUtil {

    public static String getClientGene(String uid, String first, String second) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((uid + "/" + first + "/" + second).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("&cg=");
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
