/*
 * Delivers tagged messages at once, on the poster's thread, to annotated methods of registered
 * objects. Register keeps the list free of duplicates. Post scans each subscriber's methods on
 * every call and invokes those whose tag and parameter count match.
 */
package com.fast.bus;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tag-keyed message bus: post(tag, args) calls, on the poster's thread, every @Subscribe(tag)
 * method of the registered objects whose parameters take the args.
 */
public class MsgBus {
    private static final MsgBus sDefault = new MsgBus();
    /**
     * A subscriber may register or unregister during a post without breaking the loop; the running
     * post keeps iterating the list as it was.
     */
    private final List<Object> mSubscribers = new CopyOnWriteArrayList<>();

    public static MsgBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(String tag) {
        post(tag, null);
    }

    public void post(String tag, Object[] args) {
        // A null args array counts as no arguments, so only methods without parameters match.
        Object[] params = args == null ? new Object[0] : args;
        for (Object subscriber : mSubscribers) {
            // getDeclaredMethods covers only the subscriber's own class, not inherited methods,
            // and includes private ones, hence the setAccessible call.
            for (Method method : subscriber.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Only the parameter count is matched. An argument of the wrong type makes invoke
                // throw, which is logged, and delivery moves on.
                if (subscribe == null || !subscribe.value().equals(tag)
                        || method.getParameterTypes().length != params.length) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(subscriber, params);
                } catch (Exception e) {
                    Log.w("MsgBus", "post " + tag + " to " + method, e);
                }
            }
        }
    }
}
