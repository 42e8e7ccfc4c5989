package com.meizu.media.comment.util;

import android.text.TextUtils;

/** Address of a user's avatar on the account image server, in the asked size (e.g. "w100h100"). */
public class UserIcoUtils {
    private static final String AVATAR_SERVER = "https://avatar.example/uc/";

    public static String getFullOriginalPathByID(String userId, String size) {
        String url = System.getProperty("mz.comment.avatar", AVATAR_SERVER) + userId;
        return TextUtils.isEmpty(size) ? url : url + "?size=" + size;
    }
}
