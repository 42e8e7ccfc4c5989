/*
 * Builds JSON from an object's getters by reflection. wrapValue turns each getter result into a
 * JSON-ready value and goes into nested beans through the same constructor. Getters that throw are
 * skipped, and so are null results.
 */
package com.dalnevel.json;

import org.json.JSONException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * The platform's org.json object, plus a constructor that reads a bean: each public no-argument
 * getX()/isX() method gives the key x (its first letter in lower case unless the second is upper
 * case), skipping null values; collections become arrays and other beans objects.
 */
public class JSONObject extends org.json.JSONObject {
    public JSONObject() {
    }

    public JSONObject(String json) throws JSONException {
        super(json);
    }

    public JSONObject(Object bean) {
        // getMethods lists public methods, inherited ones included; those declared on Object are
        // dropped below.
        for (Method method : bean.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String key;
            if (name.startsWith("get") && name.length() > 3 && !"getClass".equals(name)) {
                key = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2) {
                key = name.substring(2);
            } else {
                continue;
            }
            // For example, get__item_id gives "__item_id": the second character '_' is not upper
            // case, and lower-casing '_' changes nothing. getURL keeps "URL", and getName gives
            // "name".
            if (key.length() == 1 || !Character.isUpperCase(key.charAt(1))) {
                key = key.substring(0, 1).toLowerCase() + key.substring(1);
            }
            try {
                Object value = method.invoke(bean);
                if (value != null) {
                    put(key, wrapValue(value));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Checks run in order. JSON values, text, numbers, booleans and characters pass unchanged.
     * Collections become arrays, with null items as NULL. Maps become org.json objects, enums
     * their toString text, and other java.* types such as dates their text. Anything else is read
     * as a bean.
     */
    static Object wrapValue(Object value) {
        if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return value;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(item == null ? org.json.JSONObject.NULL : wrapValue(item));
            }
            return array;
        }
        if (value instanceof Map || value.getClass().isEnum()) {
            return value instanceof Map ? new org.json.JSONObject((Map<?, ?>) value) : value.toString();
        }
        // Without this check, library types would be read as beans through their own getters.
        if (value.getClass().getName().startsWith("java.")) {
            return value.toString();
        }
        return new JSONObject(value);
    }
}
