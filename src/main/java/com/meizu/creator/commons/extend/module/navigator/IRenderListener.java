package com.meizu.creator.commons.extend.module.navigator;

import com.taobao.weex.IWXRenderListener;

/**
 * A render listener that also starts the render: SDKInstance calls startRender once the Weex
 * engine is ready.
 */
public interface IRenderListener extends IWXRenderListener {
    void startRender();
}
