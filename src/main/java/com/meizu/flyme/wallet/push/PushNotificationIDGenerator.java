/*
 * Derives notification ids from the low 32 bits of current milliseconds.
 */
package com.meizu.flyme.wallet.push;

public class PushNotificationIDGenerator {
    public static int getUniqueIdByTime() {
        return Long.valueOf(System.currentTimeMillis()).intValue();
    }
}
