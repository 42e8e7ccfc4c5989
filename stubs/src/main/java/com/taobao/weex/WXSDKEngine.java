/*
 * Stand-in for the Weex SDK (a JS page renderer), which runs its JS engine in native code that
 * does not load here. Instances, modules and components keep their Java side; a page render has no
 * engine to run it and ends in the listener's onException.
 * Modules and components are kept by name, as the engine would keep them for pages.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();
    private static InitConfig sConfig;

    /**
     * Keeps the settings (the image loader) for the instances made later.
     */
    public static synchronized void initialize(Application application, InitConfig config) {
        sConfig = config;
    }

    static synchronized InitConfig getConfig() {
        return sConfig;
    }

    /**
     * The stand-in engine has nothing to load, so it is ready at once; renders then report that
     * no JS engine runs them.
     */
    public static boolean isInitialized() {
        return true;
    }

    public static synchronized boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || name.isEmpty() || moduleClass == null) {
            throw new WXException("invalid module registration: " + name);
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static synchronized Class<? extends WXModule> getModule(String name) {
        return sModules.get(name);
    }

    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || type.isEmpty() || componentClass == null) {
            throw new WXException("invalid component registration: " + type);
        }
        sComponents.put(type, componentClass);
        return true;
    }

    public static synchronized Class<? extends WXComponent> getComponent(String type) {
        return sComponents.get(type);
    }
}
