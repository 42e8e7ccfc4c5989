/*
 * Makes random UUIDs as 32 hex characters without dashes.
 */
package com.obtarel.credit.util;

import java.util.UUID;

public class UUIDFactory {
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
