package com.meizu.flyme.wallet;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.database.WalletDatabaseHelper;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.sync.WalletSyncRecord;
import com.meizu.flyme.wallet.ui.base.RunApplication;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.SyncModelManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test is a new process for the wallet: RunApplication keeps its InitApp, SPUtils the consent
 * it read, ConfigUtils the server config, RequestManager the context of the test that made it, AccountAssist the Flyme token, the sync SDK its manager and models (and the wallet its sync record), and the
 * database helper its open database, RetrofitFactory its clients, in statics that outlive a Robolectric test,
 * so they are made anew here the way RunApplication makes them at a process start.
 */
public final class FreshStart {
    private FreshStart() {
    }

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field consent = SPUtils.class.getDeclaredField("mCanUseNetwork");
        consent.setAccessible(true);
        consent.setBoolean(null, false);
        Field database = WalletDatabaseHelper.class.getDeclaredField("sSingleton");
        database.setAccessible(true);
        database.set(null, null);
        Field config = ConfigUtils.class.getDeclaredField("mConfigBean");
        config.setAccessible(true);
        config.set(ConfigUtils.getInstance(), null);
        AccountAssist.mAccessToken = "";
        Field requests = RequestManager.class.getDeclaredField("sInstance");
        requests.setAccessible(true);
        requests.set(null, null);
        Field models = SyncModelManager.class.getDeclaredField("sInstance");
        models.setAccessible(true);
        models.set(null, null);
        Field sync = SyncManager.class.getDeclaredField("sInstance");
        sync.setAccessible(true);
        sync.set(null, null);
        Field record = WalletSyncRecord.class.getDeclaredField("sInstance");
        record.setAccessible(true);
        record.set(null, null);
        for (String client : new String[] {"retrofit", "customRetrofit"}) {
            Field field = RetrofitFactory.class.getDeclaredField(client);
            field.setAccessible(true);
            field.set(null, null);
        }
        if (app instanceof RunApplication) {
            RunApplication.mApplication = null;
            Method load = RunApplication.class.getDeclaredMethod("loadApplication", Context.class);
            load.setAccessible(true);
            load.invoke(app, app.getBaseContext());
            RunApplication.mApplication.onCreate();
        }
        idle();
        return app;
    }

    /** FileProvider keeps each authority's roots in a static map: an earlier test's temporary folders would stay there. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
