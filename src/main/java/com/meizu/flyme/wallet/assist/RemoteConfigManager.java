/*
 * Fetches the "wallet.tab.keywords" setting from the server and caches it in the "wallet_cache"
 * preferences, at most once per interval. init triggers the check and getSpecialTab reads only the
 * cached value. A successful response stores the tab if present and records the check time. A
 * network error resets that time to 0, so the next init retries immediately.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.SharedPreferencesCompat;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.network.FastJsonRequest;
import com.meizu.flyme.wallet.network.VolleyManager;

import java.util.Map;

public class RemoteConfigManager {
    private static final String PREFS_NAME = "wallet_cache";
    private static final String PREFS_KEY_LAST_CHECK = "last_check_time";
    private static final String PREFS_KEY_SPECIAL_TAB = "special_tab";
    private static final String KEY_SPECIAL_TAB_KEY = "wallet.tab.keywords";
    /**
     * 86,400,000 ms is 24 hours between server checks.
     */
    private static final long sCheckInterval = 86400000L;

    private RemoteConfigManager() {

    }

    public static void init() {
        checkServer();
    }

    /**
     * Returns "" until a successful response has stored a value; it never triggers a request
     * itself.
     */
    public static String getSpecialTab() {
        return getLastSpecialTab(WalletApplication.getInstance().getContext());
    }

    private static void checkServer() {
        Context context = WalletApplication.getInstance().getContext();
        // Returns without a request when the last recorded check is still within the interval.
        if (!needCheck(context)) return;
        Uri.Builder builder = Uri.parse("https://wallet.vendor.example/webservice/setting/get").buildUpon();
        builder.appendQueryParameter("propertyKeys", KEY_SPECIAL_TAB_KEY);
        FastJsonRequest<ResultModel<Map<String, String>>> fastJsonRequest =
                new FastJsonRequest<>(builder.toString(),
                        new TypeReference<ResultModel<Map<String, String>>>() {
                        }, new Response.Listener<ResultModel<Map<String, String>>>() {
                    @Override
                    public void onResponse(ResultModel<Map<String, String>> model) {
                        // The check time is recorded even when the key is absent from the
                        // response, so a missing value is not requested again until the interval
                        // passes.
                        Map<String, String> map = model.getValue();
                        if (null != map && map.containsKey(KEY_SPECIAL_TAB_KEY)) {
                            String tab = map.get(KEY_SPECIAL_TAB_KEY);
                            saveLastSpecialTab(WalletApplication.getInstance().getContext(), tab);
                        }
                        markLastCheckTime(WalletApplication.getInstance().getContext(),
                                System.currentTimeMillis());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        resetLastCheckTime(WalletApplication.getInstance().getContext());
                    }
                });
        // The tag lets queued requests of this kind be found or cancelled as a group in the
        // request queue.
        fastJsonRequest.setTag("request_remote_tag");

        VolleyManager.getInstance().addToRequestQueue(fastJsonRequest);
    }

    private static boolean needCheck(Context context) {
        long lastCheckTime = getLastCheckTime(context);
        // The absolute value also treats a clock set back by more than a day as expired; for
        // example, last 1,000,000 and now 500,000 gives a delta of 500,000, which is still within
        // the interval.
        long delta = Math.abs(System.currentTimeMillis() - lastCheckTime);
        return (lastCheckTime == 0 || delta >= sCheckInterval);
    }

    private static void markLastCheckTime(Context context, long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREFS_KEY_LAST_CHECK, time);
        // Written asynchronously through apply, so a read right after this call on the same
        // preferences still sees the new value in memory.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    private static void resetLastCheckTime(Context context) {
        markLastCheckTime(context, 0L);
    }

    private static long getLastCheckTime(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(PREFS_KEY_LAST_CHECK, 0);
    }

    private static void saveLastSpecialTab(Context context, String tab) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFS_KEY_SPECIAL_TAB, tab);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    private static String getLastSpecialTab(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(PREFS_KEY_SPECIAL_TAB, "");
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
