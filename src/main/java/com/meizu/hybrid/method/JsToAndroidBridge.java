/*
 * At construction, indexes by name the public methods of the interface's class that carry
 * @NativeMethod. invoke then looks up a name and parses args as JSON when it reads as an object.
 * It fills one value per parameter from the annotations, passes each value through convert, and
 * calls the method by reflection. Every failure is logged and returns null, so no exception
 * reaches the page.
 */
package com.meizu.hybrid.method;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The object a page sees as "androidJs". A page calls {@code androidJs.invoke(name, args)}: name is
 * a @NativeMethod method of the native interface, args a JSON object whose keys are the method's
 * @Parameter names and whose "callback" key is the JS function given to its @CallBack parameter
 * (the method answers by running it). A parameter with neither annotation takes args as it came.
 * The method's return value comes back as text; an unknown method or bad args give null.
 */
public class JsToAndroidBridge {
    private static final String TAG = "JsToAndroidBridge";
    public static final String KEY_CALLBACK = "callback";

    private final INativeInterface mNativeInterface;
    /**
     * Only one method is kept per name. For an overloaded name, the one kept depends on the order
     * that getMethods returns.
     */
    private final Map<String, Method> mMethods = new HashMap<>();

    public JsToAndroidBridge(INativeInterface nativeInterface) {
        mNativeInterface = nativeInterface;
        // getMethods lists only public methods, including inherited ones, so a @NativeMethod that
        // is not public is never found.
        for (Method method : nativeInterface.getClass().getMethods()) {
            if (method.isAnnotationPresent(NativeMethod.class)) {
                mMethods.put(method.getName(), method);
            }
        }
    }

    @JavascriptInterface
    public String invoke(String name, String args) {
        Method method = mMethods.get(name);
        if (method == null) {
            Log.w(TAG, "no native method " + name);
            return null;
        }
        try {
            JSONObject json = null;
            // Args that do not start with "{" after trimming leave json null. For example, with
            // "[1,2]" every @Parameter gets null and the callback is null.
            if (!TextUtils.isEmpty(args) && args.trim().startsWith("{")) {
                json = new JSONObject(args);
            }
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String key = null;
                boolean callback = false;
                for (Annotation a : annotations[i]) {
                    if (a instanceof Parameter) {
                        key = ((Parameter) a).value();
                    } else if (a instanceof CallBack) {
                        callback = true;
                    }
                }
                if (callback) {
                    // An args object without a "callback" key gives null.
                    values[i] = json == null ? null : json.optString(KEY_CALLBACK, null);
                } else if (key == null) {
                    // A parameter without annotations gets the whole args string, converted to its
                    // type.
                    values[i] = convert(types[i], args);
                } else {
                    // A missing key and a JSON null both become null, which convert turns into
                    // null, false or zero.
                    values[i] = convert(types[i], json == null || json.isNull(key) ? null : json.get(key));
                }
            }
            Object result = method.invoke(mNativeInterface, values);
            return result == null ? null : result.toString();
        } catch (JSONException | IllegalAccessException | IllegalArgumentException e) {
            Log.w(TAG, "bad call of " + name + ": " + e);
            return null;
        } catch (InvocationTargetException e) {
            // The cause is logged because it is the exception thrown by the native method itself.
            Log.w(TAG, name + " failed", e.getCause());
            return null;
        }
    }

    private static Object convert(Class<?> type, Object value) throws JSONException {
        // A null value gives null for String and the JSON types, false for booleans and zero for
        // numbers.
        if (type == String.class) {
            return value == null ? null : value.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only the text "true", in any case, gives true. For example, 1 and "yes" both give
            // false.
            return value != null && Boolean.parseBoolean(value.toString());
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, so 3.7 becomes 3, while text is parsed, so "12" becomes 12 and
            // "3.7" throws.
            return value == null ? 0 : (value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString()));
        }
        if (type == long.class || type == Long.class) {
            return value == null ? 0L : (value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString()));
        }
        if (type == double.class || type == Double.class) {
            return value == null ? 0d : (value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString()));
        }
        if (type == JSONObject.class) {
            return value == null || value instanceof JSONObject ? value : new JSONObject(value.toString());
        }
        if (type == JSONArray.class) {
            return value == null || value instanceof JSONArray ? value : new JSONArray(value.toString());
        }
        // Other types get the value unchanged. If it does not fit, invoke throws
        // IllegalArgumentException and the call returns null.
        return value;
    }
}
