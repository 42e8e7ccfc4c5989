package com.meizu.media.comment.util;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.JsHelperInfoListener;

import org.json.JSONObject;

/** Scripts the comment SDK runs in the host's web page, through the host's JS helper. */
public class JsDataUtils {

    public static void insertJsToWebview(String js) {
        JsHelperInfoListener listener = CommentManager.getInstance().getJsHelperListener();
        if (listener != null && js != null) {
            listener.onInsertJsToWebView(js);
        }
    }

    /** Calls the page's callback with the code and the answer text. */
    public static String buildAsycResult(String callback, int code, String result) {
        return callback + "(" + code + "," + JSONObject.quote(result == null ? "" : result) + ")";
    }

    public static String buildCommentNightModeSwitchJs(boolean nightMode) {
        return "window.MzCommentSdk && MzCommentSdk.switchNightMode && MzCommentSdk.switchNightMode(" + nightMode + ")";
    }

    /** The colour as "#rrggbb" for pages. */
    public static String changeColor(int color) {
        return String.format("#%06x", color & 0xffffff);
    }
}
