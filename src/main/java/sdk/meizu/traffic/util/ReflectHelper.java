/*
 * Two reflection shortcuts: call an object's method by name and parameter types, or read a static
 * field of a class named by string. Every lookup or call failure is thrown on to the caller.
 */
package sdk.meizu.traffic.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls of hidden platform members by name.
 */
public class ReflectHelper {

    public static Object invoke(Object target, String methodName, Class<?>[] types, Object[] args) throws Exception {
        // getMethod finds only public methods, inherited ones included, on the runtime class of
        // target. A null target throws here.
        Method method = target.getClass().getMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        // getDeclaredField also sees non-public fields, but only those declared on that exact
        // class, not inherited ones. get(null) works only for a static field.
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
