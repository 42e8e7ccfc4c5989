// Stand-in for the Baidu risk/identity SDK (closed, not rebuilt): init keeps its parameters.
package com.baidu.fsg.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BaiduRIM {
    private static final BaiduRIM sInstance = new BaiduRIM();
    private final Map<String, Object> mParams = new HashMap<>();

    public static BaiduRIM getInstance() {
        return sInstance;
    }

    public void initRIM(Context context, Map<String, Object> params) {
        mParams.clear();
        if (params != null) {
            mParams.putAll(params);
        }
    }
}
