/*
 * Gives JavaScript helpers the page info and the current Activity, and is told when script is
 * inserted for a URL.
 */
package com.meizu.media.comment;

import android.app.Activity;

/**
 * js 帮助类infterface
 */
public interface JsHelperInfoListener {
    /**
     * 获取page info
     */
    String getPageInfo();


    /**
     * 获取当前activity
     */
    Activity getCurrentActivity();

    void onInsertJsToWebView(String url);
}
