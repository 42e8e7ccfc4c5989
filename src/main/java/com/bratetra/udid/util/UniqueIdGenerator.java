package com.bratetra.udid.util;

import java.util.UUID;

public class UniqueIdGenerator {
    /** A new random id: 32 hex digits. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
