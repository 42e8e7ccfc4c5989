// Stand-in for the vendor app-update SDK: hands the push id to the update service (none here; remembered locally).
package com.meizu.update;

import android.content.Context;

public class PlatformImpl {
    public static void handlePushRegister(Context context) {
        context.getSharedPreferences("mz_update_platform", Context.MODE_PRIVATE).edit()
                .putLong("push_registered_at", System.currentTimeMillis()).apply();
    }
}
