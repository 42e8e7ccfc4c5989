/*
 * Off the main thread the toast is posted to the main looper, because a Toast needs a Looper
 * thread; on the main thread it shows at once.
 */
package com.meizu.flyme.wallet.card.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meizu.flyme.wallet.common.CommonInitManager;

/**
 * Short toasts from any thread, on the application context.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CommonInitManager.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(CommonInitManager.getAppContext(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showShort(int resId) {
        // The string is resolved on the calling thread and then takes the same path as text.
        showShort(CommonInitManager.getAppContext().getString(resId));
    }
}
