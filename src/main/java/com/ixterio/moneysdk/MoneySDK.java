/*
 * Static entry point for the SDK. init stores the application context, builds the four sync action
 * names from the channel and product version, and then starts AppInitManager. The remaining
 * methods forward to UserDataStore, TransImportManager, AccountManager2 and EventBus2. Call init
 * before the rest, because other code reads sApplication, for example AccountManager2 when it
 * checks the network.
 */
package com.ixterio.moneysdk;

import android.content.Context;

import com.ixterio.moneysdk.config.TransSyncConfig;
import com.ixterio.moneysdk.data.UserDataStore;
import com.ixterio.moneysdk.event.EventBus2;
import com.ixterio.moneysdk.startup.AccountManager2;
import com.ixterio.moneysdk.startup.AppInitManager;
import com.ixterio.moneysdk.transimport.TransImportCallback;
import com.ixterio.moneysdk.transimport.TransImportManager;

public class MoneySDK {

    public static final String sProductName = "Example Product";
    public static final String sProductVersion = "12.23.0.0";
    public static final String sChannel = "meizuqianbao";
    public static final String sAppId = "YOUR_APP_ID";

    /**
     * Volatile so that threads other than the one that ran init see the stored context.
     */
    public static volatile Context sApplication;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's context, so an Activity passed in
        // is not held for the life of the process.
        sApplication = context.getApplicationContext();
        // The action names are filled in before AppInitManager.init runs, so startup code already
        // sees them set.
        initTransConfig(sChannel, sProductVersion);
        AppInitManager.init(context);
    }

    public static boolean allowReadSMSBill() {
        return UserDataStore.INSTANCE.getReadSMSBill2();
    }

    public static void importSMSBill(String sms) {
        TransImportManager.getInstance().importSmsBills(sms);
    }

    public static void setImportCallback(TransImportCallback callback) {
        TransImportManager.getInstance().setCallback(callback);
    }

    private static void initTransConfig(String channel, String productVersion) {
        // For channel c and version v this yields c-v-Insert, c-v-Update, c-v-Delete and c-v-Copy.
        String transPrefix = channel + "-" + productVersion;
        TransSyncConfig.insertAction = transPrefix + "-Insert";
        TransSyncConfig.updateAction = transPrefix + "-Update";
        TransSyncConfig.deleteAction = transPrefix + "-Delete";
        TransSyncConfig.copyAction = transPrefix + "-Copy";
    }

    /**
     * Clears the stored credentials and resets the import and post-login sync flags, then posts
     * user_state_changed to registered listeners on the main thread.
     */
    public static void userStateChanged() {
        AccountManager2.getInstance().clearCredentials();
        UserDataStore.INSTANCE.setHasImport(false);
        UserDataStore.INSTANCE.setSyncSuccessAfterLogin(false);
        EventBus2.sendEvent("user_state_changed");
    }
}
