package com.meizu.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Stand-in for the phone vendor's ReflectHelper: reads static fields and calls methods by name. */
public final class ReflectHelper {

    private ReflectHelper() {
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }

    public static Object invoke(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod(methodName, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
