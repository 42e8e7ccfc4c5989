package com.meizu.media.comment;

/**
 * The host app's signed-in account as the comment SDK needs it: token, uid, name and avatar, and
 * a call when the server refused the token (needLogin: the user must sign in again).
 */
public interface AccountInfoListener {
    String getToken();

    long getUid();

    String getName();

    String getIcon();

    void onTokenError(boolean needLogin);
}
