/*
 * Singleton that reads and writes boolean flags in a private preferences file named comment_sdk.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.media.comment.CommentManager;

/** The comment SDK's own settings file. */
public class SharedPrefUtil {
    private static final SharedPrefUtil sInstance = new SharedPrefUtil();

    public static SharedPrefUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        // Looked up on each call from the CommentManager context, so CommentManager must hold a
        // context before the first read or write.
        return CommentManager.getInstance().getContext().getSharedPreferences("comment_sdk", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but later reads see the new value at once.
        prefs().edit().putBoolean(key, value).apply();
    }
}
