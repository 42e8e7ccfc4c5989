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
