// Stand-in for the Baidu wallet SDK's light-app host: keeps the app's hooks for its H5 pages.
package com.baidu.wallet.lightapp.base;

import com.baidu.wallet.api.ILightAppListener;

public class LightAppWrapper {
    private static final LightAppWrapper sInstance = new LightAppWrapper();
    private ILightAppListener mListener;

    public static LightAppWrapper getInstance() {
        return sInstance;
    }

    public void initLightApp(ILightAppListener listener) {
        mListener = listener;
    }

    public ILightAppListener getLightAppListener() {
        return mListener;
    }
}
