/*
 * Entry point of a logging SDK. A single instance, created once by init, holds the app context,
 * configuration flags and event store. Static report methods turn crashes, ANRs and custom errors
 * into EventLogItem records and hand each one to LogManager.dispatch together with that context
 * and store. An optional LogListener is told about the same error before dispatch. init must run
 * before any other call, since getInstance throws until it has.
 */
package com.beltezo.kinglogsdk;

import android.content.Context;

import com.beltezo.kinglogsdk.model.EventLogItem;
import com.beltezo.kinglogsdk.db.EventStore;
import com.beltezo.kinglogsdk.crash.CrashHandler2;
import com.beltezo.kinglogsdk.util.DeviceUtils;
import com.beltezo.kinglogsdk.fileobserver.LifecycleTracker;

import org.json.JSONObject;

public class KingLog {

    private static volatile KingLog instance;
    private Context context;
    private EventStore store;
    private LogListener listener;
    private String appKey;
    private String channel;
    private String userId;
    private boolean debug;
    private boolean test;

    /**
     * Creating the instance also fetches the shared EventStore and installs the crash handler and
     * lifecycle tracker with the same context, so these happen at most once per process.
     */
    private KingLog(Context context, String appKey, String channel, String userId, boolean debug, boolean test) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        this.userId = userId;
        this.debug = debug;
        this.test = test;
        store = EventStore.getInstance(context);
        CrashHandler2.install(context);
        LifecycleTracker.getInstance().register(context);
    }

    public static KingLog getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must init KingLog first before any other KingLog methods");
        }

        return instance;
    }

    /**
     * Only the first call builds the instance; later calls, even with different keys or flags, are
     * ignored and the first settings stay.
     */
    public static synchronized void init(Context context, String appKey, String channel, String userId, boolean debug, boolean test) {
        if (instance == null) {
            instance = new KingLog(context, appKey, channel, userId, debug, test);
        }
    }

    /**
     * report ANR info
     */
    public static void reportAnr(String crashInfo) {
        // The listener hears about the ANR before the record is dispatched; the ANR text goes into
        // the stack trace field, and no label or level is set.
        if (KingLog.getInstance().listener != null) {
            KingLog.getInstance().listener.onAnr(crashInfo);
        }
        EventLogItem item = new EventLogItem();
        item.setLogType("anr");
        item.setStackTrace(crashInfo);
        LogManager.dispatch(KingLog.getInstance().context,
                KingLog.getInstance().store, item);
    }


    private static void logEvent(String logType, String businessType,
                                 String moduleType, String eventId, String logLevel, String message,
                                 Throwable err, JSONObject customData) {
        // Only events carrying a Throwable reach onError, so a reportCrash with a non-null error
        // triggers both onCrash and onError.
        if (KingLog.getInstance().listener != null) {
            if (err != null) {
                KingLog.getInstance().listener.onError(err);
            }
        }
        EventLogItem item = new EventLogItem();
        item.setLogType(logType);
        item.setBusinessType(businessType);
        item.setModuleType(moduleType);
        item.setLevel(logLevel);
        item.setStackTrace(DeviceUtils.getStackTraceString(err));
        item.setLabel(describeError(err, businessType, moduleType, eventId));
        item.setMessage(message);
        item.setData(customData);
        LogManager.dispatch(KingLog.getInstance().context,
                KingLog.getInstance().store, item);

    }

    private static String describeError(Throwable throwable, String businessType,
                                        String moduleType, String eventId) {
        if (throwable != null) {
            return DeviceUtils.getCrashLocation(KingLog.getInstance().getContext(), throwable);
        } else {
            // Example: businessType "pay", moduleType "order" and eventId "e1" give
            // "pay-order-e1"; a null part is written as the text "null".
            return businessType + "-" + moduleType + "-" + eventId;
        }
    }


    /**
     * log custom error define event
     */

    public static void logEventError(String businessType, String moduleType, String eventId,
                                     String logLevel,
                                     String message, Throwable err, JSONObject customData) {
        // eventId is used only to build the label when err is null; it is not stored on the item
        // separately.
        logEvent("eventError", businessType, moduleType, eventId, logLevel, message, err, customData);
    }

    /**
     * report crash info
     */
    public static void reportCrash(Throwable err) {
        // onCrash is called even when err is null, but a crash event is logged only for a non-null
        // error, with level "error" and no business, module or event ids.
        if (KingLog.getInstance().listener != null) {
            KingLog.getInstance().listener.onCrash(err);
        }
        if (err != null) {
            logEvent("crash", null, null, null,
                    "error", null, err, null);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setListener(LogListener listener) {
        this.listener = listener;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isTest() {
        return test;
    }

}
