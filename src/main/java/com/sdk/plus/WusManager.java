/*
 * Collects optional provider, activity and service classes. init then checks them against the
 * manifest, saves them through ConfigStore and starts the service. The register methods must run
 * before init, because init reads the three names only at that point. A null class leaves the
 * previous name unchanged.
 */
package com.sdk.plus;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sdk.plus.core.ConfigStore;
import com.sdk.plus.util.ManifestChecker;

/**
 * 配置化管理
 */
public class WusManager {
    /**
     * Fully qualified class names, null until the matching register method is called.
     */
    private String providerName;
    private String activityName;
    private String serviceName;

    private WusManager() {

    }

    public static WusManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化sdk
     *
     * @param context context
     * @throws ClassNotFoundException 抛出类名填写不正确的异常, 如果没有实现相关辅助的类
     */
    public void init(final Context context) throws ClassNotFoundException {
        // check main process, and context;
        if (context == null) {
            throw new IllegalArgumentException("context is null.");
        }
        // The checks run in order (main process, service, activity, waked receiver, provider), and
        // the first one that fails decides which exception the caller sees.
        if (!ManifestChecker.isMainProcess(context)) {
            throw new IllegalStateException("you must call init method in your Main process");
        }
        if (!ManifestChecker.isServiceValid(context, serviceName)) {
            throw new ClassNotFoundException("parameter [userService] : " + serviceName + " is illegal.");
        }
        if (!ManifestChecker.isActivityValid(context, activityName)) {
            throw new ClassNotFoundException("parameter [userActivity] : " + activityName + " is illegal.");
        }

        if (!ManifestChecker.hasWakedReceiver(context)) {
            throw new ClassNotFoundException("you must extentd [WakedResultReceiver] for receiver waked event or check your AndroidManifest");
        }

        // check provider
        if (!ManifestChecker.isProviderValid(context, providerName)) {
            throw new ClassNotFoundException("parameter [userProvider] : " + providerName + " is illegal.");
        }
        // After validation, any failure while saving or starting the service is swallowed, so init
        // returns normally.
        try {
            // 拼接参数,分别是userProvider全名字|userService全名字|userActivity全名字
            String params = (providerName == null ? "null" : providerName) + "|"
                    + (serviceName == null ? "null" : serviceName) + "|"
                    + (activityName == null ? "null" : activityName);

            ConfigStore.Holder.getInstance().save(context.getApplicationContext(), params);
            // 启动服务
            Intent i = new Intent();
            // Without a registered service, the built-in EnhService starts. The from=user extra
            // makes it skip its start-time wake dispatch.
            i.setClassName(context.getPackageName(), TextUtils.isEmpty(serviceName) ? "com.sdk.plus.EnhService" : serviceName);
            i.putExtra("from", "user");
            context.startService(i);
        } catch (Throwable ignored) {
            // ignored
        }
    }

    /**
     * 注册provider类
     *
     * @param userProvider provider类
     */
    public <T extends ContentProvider> void registerProvider(Class<T> userProvider) {
        if (userProvider != null) {
            providerName = userProvider.getName();
        }
    }

    /**
     * 注册Activity类
     *
     * @param userActivity Activity类
     */
    public <T extends Activity> void registerUserActivity(Class<T> userActivity) {
        if (userActivity != null) {
            activityName = userActivity.getName();
        }
    }

    /**
     * 可选：更改后台service
     *
     * @param userService Service类, 替代内置服务
     */
    public <T extends Service> void registerUserService(Class<T> userService) {
        if (userService != null) {
            serviceName = userService.getName();
        }
    }

    /**
     * Class initialization creates the single instance once, on the first getInstance call.
     */
    static final class SingletonHolder {
        private static final WusManager instance = new WusManager();
    }
}
