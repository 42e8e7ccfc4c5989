/*
 * Gives tests a recording implementation of any view interface, built as a dynamic proxy that logs
 * the name and arguments of each call in order. It also gives polling helpers that look up those
 * logs or run the main looper until a condition holds. calls and args are parallel lists filled
 * together under the calls lock, so index i of both describes the same call.
 */
package com.meizu.flyme.wallet.card;

import android.os.Looper;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a contract view that records the calls it gets, and a wait on the main looper. */
public final class ViewRecorder {
    public final List<String> calls = new ArrayList<>();
    public final List<Object[]> args = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T view(Class<T> type) {
        // bindAutoDispose, isActive, hashCode, equals and toString get fixed answers and are not
        // recorded. bindAutoDispose returns an unbound AutoDispose transformer so subscriptions
        // need no lifecycle, and the Object methods use identity.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            switch (method.getName()) {
                case "bindAutoDispose":
                    return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
                case "isActive":
                    return true;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == a[0];
                case "toString":
                    return "view";
                default:
                    synchronized (calls) {
                        calls.add(method.getName());
                        args.add(a == null ? new Object[0] : a);
                    }
                    // A recorded method returns false when it is declared boolean and null
                    // otherwise.
                    return method.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    /** Arguments of the first call named name, or null. */
    public Object[] first(String name) {
        synchronized (calls) {
            // indexOf finds the earliest call with that name, so repeated calls report the first
            // call's arguments.
            int i = calls.indexOf(name);
            return i < 0 ? null : args.get(i);
        }
    }

    public boolean waitFor(String name) {
        return waitUntil(() -> first(name) != null);
    }

    /** Runs the main looper until the condition holds or 15 s pass. */
    public static boolean waitUntil(BooleanSupplier condition) {
        // Each round advances the main looper by 100 ms and runs what is due, then checks the
        // condition, then sleeps 20 ms so other threads can post results. After 15 s of wall time
        // it returns the condition's last value, and an interrupt ends the wait with false.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    @Override
    public String toString() {
        return calls + " " + Arrays.deepToString(args.toArray());
    }
}
