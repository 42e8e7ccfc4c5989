package com.meizu.media.comment.util;

import android.util.Log;

/** Debug log of the comment SDK; callers check LOGED first. */
public class DLog {
    public static boolean LOGED = Log.isLoggable("CommentSDK", Log.DEBUG);

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }
}
