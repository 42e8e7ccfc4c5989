/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 * A native view that a page element stands for; the host view is made on first use.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    private T mHost;
    /** Set by a tab container on the pages it holds. */
    public boolean mIsTabChild;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (mHost == null && mInstance != null && getContext() != null) {
            mHost = initComponentHostView(getContext());
        }
        return mHost;
    }

    /** Makes the host view now rather than on first use. */
    public void createView() {
        getHostView();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getUIContext();
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mDomObj == null ? null : mDomObj.getRef();
    }

    public void destroy() {
        mHost = null;
    }
}
