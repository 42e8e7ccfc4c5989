/*
 * Generates random identifiers (UUID strings and short URL-safe Base64 tokens) and also supplies a
 * fixed currency code.
 */
package com.ixterio.moneysdk.util;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.UUID;

public class IdentifierUtil {
    /**
     * 生成UUID: 示例 18b3a613-686e-4e68-b556-df4ed5e9ff0d.
     */
    public static String randomUuid() {
        // 生成一个UUID
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * 返回货币类型
     */
    public static String getCurrencyCode() {
        // Always "CNY", the same code MoneyFormatUtil falls back to when the currency type is
        // empty.
        return "CNY";
    }

    /**
     * 生成随机Token (URL安全的Base64, 不换行).
     */
    public static String randomToken() {
        // 15 bytes encode to exactly 20 Base64 characters with no padding, since 15 is a multiple
        // of 3.
        byte[] bytes = new byte[15];
        SecureRandomHolder.secureRandom.nextBytes(bytes);
        return new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_WRAP));
    }

    /**
     * 延迟加载的SecureRandom, 只创建一次.
     */
    private static class SecureRandomHolder {
        /**
         * The holder class defers creating SecureRandom until randomToken first touches it.
         */
        static final SecureRandom secureRandom = new SecureRandom();
    }
}
