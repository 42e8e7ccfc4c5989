package com.meizu.flyme.wallet.util.sp;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Keeps a screen's stop from waiting on SharedPreferences writes still queued by apply(): the
 * pending "finisher" waits that the system runs when an activity stops are dropped (the writes
 * themselves still happen on their worker thread).
 */
public class SpHelper {

    public static void tryHackActiviyTHread() {
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            for (String name : new String[]{"sFinishers", "sPendingWorkFinishers"}) {
                try {
                    Field field = queuedWork.getDeclaredField(name);
                    field.setAccessible(true);
                    Object finishers = field.get(null);
                    if (finishers instanceof Collection) {
                        synchronized (queuedWork) {
                            ((Collection<?>) finishers).clear();
                        }
                    }
                } catch (NoSuchFieldException ignored) {
                    // this platform keeps them under the other name
                }
            }
        } catch (Throwable ignored) {
            // not reachable on this platform: nothing to drop
        }
    }
}
