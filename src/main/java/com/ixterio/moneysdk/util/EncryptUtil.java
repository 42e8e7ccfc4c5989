/*
 * Wraps AESEncryptUtil.encryptStrByAES, passing 0 as its second argument. Any exception is logged
 * as an error and the result is an empty string.
 */
package com.ixterio.moneysdk.util;

import com.beltezo.util.AESEncryptUtil;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;

public class EncryptUtil {
    public static String encrypt(String target) {
        String encryptedStr = "";
        try {
            encryptedStr = AESEncryptUtil.encryptStrByAES(target, 0);
        } catch (Exception e) {
            ErrorLogger.logError("EncryptUtil", e);
        }
        return encryptedStr;
    }
}
