/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
