package com.velrodor.sdk.user;

import android.content.Context;

/** SDK-wide user settings. */
public final class UserSdk {

    private UserSdk() {
    }

    /** Marks whether the watch-list still gets its default stocks on first use (read by the optional manager). */
    public static void setFirstEnter(Context context, boolean firstEnter) {
        context.getSharedPreferences("optional_config", Context.MODE_PRIVATE).edit()
                .putBoolean("is_first_enter", firstEnter).apply();
    }
}
