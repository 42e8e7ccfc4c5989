/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 * Base of a module that pages call; the engine sets the instance it serves and passes on the
 * activity's end.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    /**
     * Called when the page's activity goes away.
     */
    public void onActivityDestroy() {
    }
}
