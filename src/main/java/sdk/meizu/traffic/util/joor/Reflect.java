/*
 * Wraps an object or a class in a Reflect so that calls can be chained. Each call searches the
 * wrapped type and then its superclasses for a matching declared method and invokes it on the
 * wrapped object. The result is wrapped again, so get() at the end of a chain unwraps the last
 * result. Failures of any kind surface as the unchecked ReflectException.
 */
package sdk.meizu.traffic.util.joor;

import java.lang.reflect.Method;

/**
 * Fluent reflection: {@code Reflect.on(object).call("name", args).get()}. A call on a class
 * (on(String)) runs a static method. The method is looked up by name and argument types, with
 * primitive parameters matching their boxes; call(name, types, args) names the types itself.
 */
public class Reflect {
    private final Object mObject;
    private final Class<?> mType;

    protected Reflect(Object object, Class<?> type) {
        mObject = object;
        mType = type;
    }

    public static Reflect on(Object object) {
        // A null object is wrapped with Object as its type, so only Object's methods can be found.
        // They are then invoked with a null receiver.
        return new Reflect(object, object == null ? Object.class : object.getClass());
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(null, Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public Reflect call(String name, Object... args) {
        // The first declared method whose name and arguments match wins. getDeclaredMethods has no
        // fixed order, so when two overloads both accept the arguments, either one may be chosen.
        for (Class<?> c = mType; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                    return invoke(m, args);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(mType.getName() + "." + name));
    }

    public Reflect call(String name, Class<?>[] types, Object[] args) {
        for (Class<?> c = mType; c != null; c = c.getSuperclass()) {
            try {
                // This overload needs the exact parameter types. The search moves up to the
                // superclass only when a class does not declare that signature.
                return invoke(c.getDeclaredMethod(name, types), args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new ReflectException(new NoSuchMethodException(mType.getName() + "." + name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) mObject;
    }

    private Reflect invoke(Method method, Object[] args) {
        try {
            method.setAccessible(true);
            Object result = method.invoke(mObject, args);
            // When the result is null, the declared return type stands in as the type, so a
            // further call searches that type but runs with a null receiver.
            return new Reflect(result, result == null ? method.getReturnType() : result.getClass());
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        // Arguments are compared by count only. A varargs method must therefore be given its array
        // as a single argument.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any parameter, a primitive one too. A primitive parameter is
            // checked against its box, so an Integer 5 fits an int. Nulls passed to primitives
            // fail later in invoke.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        // void is the only primitive left at this point.
        return Void.class;
    }

    /** A reflective call that failed; the cause says why. */
    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
