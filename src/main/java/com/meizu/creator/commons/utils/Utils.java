package com.meizu.creator.commons.utils;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Small helpers of the creator engine.
 */
public class Utils {

    /** Closes c, ignoring null and a failing close. */
    /** Lower-case hex MD5 of the stream's bytes, or null when it cannot be read. */
    public static String getFileMD5(java.io.InputStream in) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do with it
            }
        }
    }

    /**
     * A new instance of the index-th type argument of o's generic superclass (the presenter of
     * an MVP screen), or null when there is none or it cannot be made.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int index) {
        Type type = o.getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && type instanceof Class && type != Object.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
        if (!(arg instanceof Class)) {
            return null;
        }
        try {
            return (T) ((Class<?>) arg).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
