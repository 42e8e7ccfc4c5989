/*
 * Reads and writes the SDK's state in one private preferences file, and each getter supplies the
 * default the SDK sees before anything is stored. Per-model keys are a prefix plus the model name,
 * so "last_anchor_" and "notes" give "last_anchor_notes". clearUserInfo depends on these prefixes
 * to find every model's anchors. Writes use apply(), which updates memory at once and reaches disk
 * later.
 */
package com.meizu.syncsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The sync SDK's own settings and state, kept in one preferences file. User info (anchors, uid,
 * page size, limits) is what changes with the account; business info is that plus the stored models.
 */
public class PreferenceUtil {
    private static final String NAME = "sync_sdk_prefs";
    /**
     * The last and semi anchors are kept per model, and each falls back to NO_ANCHOR when its
     * model has none stored.
     */
    private static final String LAST_ANCHOR = "last_anchor_";
    private static final String SEMI_ANCHOR = "semi_anchor_";
    private static final String MODEL_SWITCH = "model_switch_";
    private static final String AUTO_SYNC = "auto_sync";
    private static final String AUTO_SYNC_TIME = "auto_sync_time";
    private static final String ONLY_WIFI = "only_wifi";
    private static final String UID = "uid";
    private static final String VERSION_NAME = "version_name";
    private static final String MODEL_VERSION = "model_version";
    private static final String MODEL_JSON = "model_json";
    private static final String FILE_PAGE_COUNT = "file_page_count";
    private static final String DELETE_LIMIT = "delete_limit";
    private static final String SWITCH_LIMIT = "switch_limit";
    /** Anchor of a model that has never synced: the server answers it with a slow sync. */
    public static final String NO_ANCHOR = "0";
    /**
     * Values returned until one is stored: 50 for the file page count and 5000 for the auto sync
     * time.
     */
    private static final int DEFAULT_FILE_PAGE_COUNT = 50;
    private static final long DEFAULT_AUTO_SYNC_TIME = 5000;

    /**
     * Each call asks the Context for the file again; MODE_PRIVATE limits it to this app.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getLastAnchor(Context context, String model) {
        return sp(context).getString(LAST_ANCHOR + model, NO_ANCHOR);
    }

    public static void setLastAnchor(Context context, String anchor, String model) {
        sp(context).edit().putString(LAST_ANCHOR + model, anchor).apply();
    }

    public static String getSemiAnchor(Context context, String model) {
        return sp(context).getString(SEMI_ANCHOR + model, NO_ANCHOR);
    }

    public static void setSemiAnchor(Context context, String anchor, String model) {
        sp(context).edit().putString(SEMI_ANCHOR + model, anchor).apply();
    }

    public static boolean getAutoSync(Context context) {
        return sp(context).getBoolean(AUTO_SYNC, false);
    }

    public static void setAutoSync(Context context, boolean autoSync) {
        sp(context).edit().putBoolean(AUTO_SYNC, autoSync).apply();
    }

    public static long getAutoSyncTime(Context context) {
        return sp(context).getLong(AUTO_SYNC_TIME, DEFAULT_AUTO_SYNC_TIME);
    }

    public static void setAutoSyncTime(Context context, long time) {
        sp(context).edit().putLong(AUTO_SYNC_TIME, time).apply();
    }

    public static boolean getOnlyWifiSync(Context context) {
        return sp(context).getBoolean(ONLY_WIFI, false);
    }

    public static void setOnlyWifiSync(Context context, boolean onlyWifi) {
        sp(context).edit().putBoolean(ONLY_WIFI, onlyWifi).apply();
    }

    public static String getUid(Context context) {
        return sp(context).getString(UID, "");
    }

    public static void setUid(Context context, String uid) {
        sp(context).edit().putString(UID, uid).apply();
    }

    public static String getVersionName(Context context) {
        return sp(context).getString(VERSION_NAME, "");
    }

    public static void setVersionName(Context context, String versionName) {
        sp(context).edit().putString(VERSION_NAME, versionName).apply();
    }

    public static int getModelVersion(Context context) {
        return sp(context).getInt(MODEL_VERSION, 0);
    }

    public static void setModelVersion(Context context, int version) {
        sp(context).edit().putInt(MODEL_VERSION, version).apply();
    }

    public static String loadSyncModelJson(Context context) {
        // An empty string means no model JSON is stored, which is also the state after
        // clearSyncModelJson or clearBusinessInfo.
        return sp(context).getString(MODEL_JSON, "");
    }

    public static void storeSyncModelJson(Context context, JSONObject json) {
        sp(context).edit().putString(MODEL_JSON, json.toString()).apply();
    }

    public static void clearSyncModelJson(Context context) {
        sp(context).edit().remove(MODEL_JSON).apply();
    }

    public static boolean getSyncModelSwitch(Context context, String model) {
        // A model with no stored switch counts as open, so it syncs until it is switched off.
        return sp(context).getBoolean(MODEL_SWITCH + model, true);
    }

    public static void setSyncModelSwitch(Context context, String model, boolean open) {
        sp(context).edit().putBoolean(MODEL_SWITCH + model, open).apply();
    }

    public static int getFilePageCount(Context context) {
        return sp(context).getInt(FILE_PAGE_COUNT, DEFAULT_FILE_PAGE_COUNT);
    }

    public static void setFilePageCount(Context context, int count) {
        sp(context).edit().putInt(FILE_PAGE_COUNT, count).apply();
    }

    /**
     * The delete and switch limits belong to the account; clearUserInfo drops them with the uid
     * and anchors.
     */
    public static void setDeleteLimit(Context context, int limit) {
        sp(context).edit().putInt(DELETE_LIMIT, limit).apply();
    }

    public static void setSwitchLimit(Context context, int limit) {
        sp(context).edit().putInt(SWITCH_LIMIT, limit).apply();
    }

    /** Forgets what belongs to the signed-in user: uid, anchors, page size and limits. */
    public static void clearUserInfo(Context context) {
        // One editor collects every removal, so all of them take effect together in a single
        // apply().
        SharedPreferences prefs = sp(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Removals go through the editor and only take effect at apply(), after the loop, so the
        // key set does not change while it is walked.
        for (String key : prefs.getAll().keySet()) {
            // The prefix test catches the anchors of every model. Auto sync, its time, wifi-only,
            // the model switches, the version name, the model version and the model JSON are all
            // kept.
            if (key.startsWith(LAST_ANCHOR) || key.startsWith(SEMI_ANCHOR) || key.equals(UID)
                    || key.equals(FILE_PAGE_COUNT) || key.equals(DELETE_LIMIT) || key.equals(SWITCH_LIMIT)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** User info and the stored models, for a new model version. */
    public static void clearBusinessInfo(Context context) {
        // Each helper calls apply() on its own, so this clear makes two separate writes.
        clearUserInfo(context);
        clearSyncModelJson(context);
    }
}
