/*
 * Service that forwards wake events to WakeDispatcher. Binding dispatches FORM_BIND_SERVICE and
 * returns a binder whose getVersion reports the package name. A start dispatches
 * FROM_START_SERVICE unless the intent is marked as coming from "user" or "pa".
 */
package com.sdk.plus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.plus.core.WakeDispatcher;
import com.sdk.plus.log.Logger2;

/**
 * 内置服务
 */
public class EnhService extends Service {

    private Context serviceContext;

    /**
     * getVersion ignores its argument and returns "unknow" until onBind has set serviceContext.
     */
    private WusInterface.Stub binder = new WusInterface.Stub() {

        @Override
        public final String getVersion(String name) {
            if (serviceContext != null) {
                return serviceContext.getPackageName();
            }
            return "unknow";
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.log("WUS_ES", "OnBind");

        // This must be set before the binder is returned, so that getVersion reports the real
        // package name.
        this.serviceContext = this;

        WakeDispatcher.Holder.getInstance().dispatch(WakedType.FORM_BIND_SERVICE, this, intent);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger2.log("WUS_ES", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.log("WUS_ES", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.log("WUS_ES", "onStartCommand");

        // Starts marked from=user, which WusManager.init sends, or from=pa return without a
        // dispatch.
        if (intent != null && intent.hasExtra("from") && (intent.getStringExtra("from").equals("user") || intent.getStringExtra("from").equals("pa"))) {
            return super.onStartCommand(intent, flags, startId);
        }

        WakeDispatcher.Holder.getInstance().dispatch(WakedType.FROM_START_SERVICE, this, intent);

        return super.onStartCommand(intent, flags, startId);
    }

}
