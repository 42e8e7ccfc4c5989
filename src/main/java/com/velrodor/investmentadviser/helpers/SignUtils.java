package com.velrodor.investmentadviser.helpers;

import com.velrodor.base.crypto.PasswordEncoder;

/** Signatures of the adviser pages' user data: the MD5 of the signed text, in hex. */
public final class SignUtils {

    private SignUtils() {
    }

    public static String digest(String text) {
        return PasswordEncoder.encode(text);
    }
}
