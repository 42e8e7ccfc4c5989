// Stand-in for the Baidu wallet SDK's host hooks for its H5 light apps.
package com.baidu.wallet.api;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.Set;

public interface ILightAppListener {
    boolean getCurrentLocation(ILocationCallback callback);

    Set<String> getMethodList();

    void lightappInvoke(Context context, String methodName, ILightappInvokerCallback callback);

    boolean callShare(Activity activity, Map<String, String> mapData, ILightappInvokerCallback callback);
}
