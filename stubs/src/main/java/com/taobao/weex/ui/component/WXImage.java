/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 * The image element: an ImageView.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXImage extends WXComponent<ImageView> {

    public WXImage(WXSDKInstance instance, WXDomObject node, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, node, parent);
    }

    public WXImage(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        return new ImageView(context);
    }
}
