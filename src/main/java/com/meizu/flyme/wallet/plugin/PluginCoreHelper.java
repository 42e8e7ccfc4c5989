/*
 * Decides whether code runs inside a plugin host and adapts activity launching and layout
 * inflation to match. Both helpers hinge on isPluginEnv, which is true only when getPluginContext
 * returns a context; as written it returns null, so the non-plugin path is taken.
 */
package com.meizu.flyme.wallet.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

public class PluginCoreHelper {

    public static final String PLUGIN_NAME = "wallet_plugin";

    /**
     * 启动内部Activity
     *
     * @return false 使用者需要自己处理，true表示启动了
     */
    public static boolean startInnerActivity(Activity activity, Class clazz) {
        // Returns false in a plugin environment so the caller can start the screen its own way.
        if (isPluginEnv()) {
            return false;
        } else {
            activity.startActivity(new Intent(activity, clazz));
        }
        return true;
    }

    public static LayoutInflater getPluginInflater(LayoutInflater inflater) {
        if (isPluginEnv()) {
            return LayoutInflater.from(getPluginContext());
        }
        return inflater;
    }

    /**
     * @return 当前环境是否是插件环境
     */
    public static boolean isPluginEnv() {
        Context pluginContext = getPluginContext();
        return pluginContext != null;
    }

    public static Context getPluginContext() {
        return null;
    }
}
