package com.meizu.media.comment;

/** Host handler for a page's extended JS calls; its answer goes back to the page. */
public interface JsExtendListener {
    String onJsExtendCallback(int callbackType, String paramJson);
}
