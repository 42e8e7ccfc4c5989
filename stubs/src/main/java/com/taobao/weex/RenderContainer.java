/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 * The view a page renders into.
 */
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
