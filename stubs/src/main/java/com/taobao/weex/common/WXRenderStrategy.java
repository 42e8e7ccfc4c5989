/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
