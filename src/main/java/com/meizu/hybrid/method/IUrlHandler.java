package com.meizu.hybrid.method;

/**
 * Decides whether a url the page navigates to is handled natively instead of loaded.
 */
public interface IUrlHandler {
    boolean shouldOverrideUrlLoading(String url);
}
