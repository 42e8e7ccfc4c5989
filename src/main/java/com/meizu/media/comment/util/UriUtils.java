package com.meizu.media.comment.util;

import android.net.Uri;
import android.os.Bundle;

/** Typed reads of a deep link's query values. */
public class UriUtils {
    public static int getIntFromQuery(Uri uri, String key, int def) {
        String value = uri.getQueryParameter(key);
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getStringFromQuery(Uri uri, String key, String def) {
        String value = uri.getQueryParameter(key);
        return value == null ? def : value;
    }

    /** The value is a JSON object (see CommentManager.createCommentActivityUri). */
    public static Bundle getBundleFromQuery(Uri uri, String key) {
        return BundleUtils.parse2Bundle(uri.getQueryParameter(key));
    }
}
