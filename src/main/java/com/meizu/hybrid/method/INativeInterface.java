package com.meizu.hybrid.method;

/**
 * An object whose @NativeMethod methods pages may call; its bridge is what the WebView exposes.
 */
public interface INativeInterface {
    JsToAndroidBridge getJsToAndroidBridge();
}
