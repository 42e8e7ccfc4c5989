package com.meizu.creator.commons.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers of the creator engine.
 */
public class Utils {

    /** Closes c, ignoring null and a failing close. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }
}
