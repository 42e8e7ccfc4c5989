/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 * Keeps the live instances by id and the statistics listeners.
 */
package com.taobao.weex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new HashMap<>();
    private final List<IWXStatisticsListener> mStatisticsListeners = new ArrayList<>();

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    public synchronized void registerStatisticsListener(IWXStatisticsListener listener) {
        if (listener != null) {
            mStatisticsListeners.add(listener);
        }
    }

    public synchronized WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    synchronized void add(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    synchronized void remove(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }
}
