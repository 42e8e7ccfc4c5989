/*
 * Keeps the SMS income and expense keyword lists, fetching both from the server at most once every
 * three days and caching them in "wallet_sms_keywords". init decides whether a fetch is due. A
 * response with code 200 saves the keys present in "value" and restarts the interval, and a
 * network error resets the check time so the next init retries. The getters read only the cache
 * and fall back to bundled string resources while a cached list is empty.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.VolleyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsKeywordManager {

    private static final String TAG = "SmsKeywordManager";
    private static final String PREFS_NAME = "wallet_sms_keywords";
    private static final String PREFS_KEY_LAST_CHECK = "pref_last_check";
    private static final String PREFS_KEY_OUTCOME_KEYS = "pref_outcome_keys";
    private static final String PREFS_KEY_INCOME_KEYS = "pref_income_keys";
    /**
     * 259,200,000 ms is 3 × 86,400,000 ms, three days.
     */
    private static final long sCheckInterval = 259200000; // KEYWORD缓存时间，3天
    private static final String KEYWORD_URL = "http://wallet.vendor.example/webservice/setting/get";
    private static final String KEYWORD_PARM = "propertyKeys";
    private static final String JSON_KEY_OUTCOME = "wallet.expend.keywords";
    private static final String JSON_KEY_INCOME = "wallet.income.keywords";

    public static void init(Context context) {
        if (needCheck(context)) {
            checkKeyword(context);
        } else {
            Log.e(TAG, "check interval interrupt");
        }
    }

    /**
     * Falls back to R.string.type_income_words when nothing non-empty has been cached, which
     * includes the period before the first successful fetch.
     */
    public static String getIncomeWords(Context context) {
        SharedPreferences mPrefs = getSharedPreferences(context);
        String incomeWords = mPrefs.getString(PREFS_KEY_INCOME_KEYS, "");

        if (TextUtils.isEmpty(incomeWords)) {
            incomeWords = context.getResources().getString(R.string.type_income_words);
            Log.e(TAG, "error fetching income keywords from server, using local resource instead");
        }

        return incomeWords;
    }

    public static String getSpendWords(Context context) {
        SharedPreferences mPrefs = getSharedPreferences(context);
        String spendWords = mPrefs.getString(PREFS_KEY_OUTCOME_KEYS, "");
        if (TextUtils.isEmpty(spendWords)) {
            spendWords = context.getResources().getString(R.string.type_spend_words);
            Log.e(TAG, "error fetching outcome keywords from server, using local resource instead");
        }

        return spendWords;
    }

    private static void markLastCheckTime(Context context, long time) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREFS_KEY_LAST_CHECK, time);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        Log.d(TAG, "markLastCheckTime at: " + time);
    }

    private static void resetLastCheckTime(Context context) {
        markLastCheckTime(context, 0L);
    }

    private static void saveLastKeywords(Context context, JSONObject response) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A key is written only when it is present and not JSON null, so a missing key keeps the
        // previously cached list.
        if (response.has(JSON_KEY_OUTCOME) && !response.isNull(JSON_KEY_OUTCOME)) {
            try {
                editor.putString(PREFS_KEY_OUTCOME_KEYS, response.getString(JSON_KEY_OUTCOME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (response.has(JSON_KEY_INCOME) && !response.isNull(JSON_KEY_INCOME)) {
            try {
                editor.putString(PREFS_KEY_INCOME_KEYS, response.getString(JSON_KEY_INCOME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The keyword edits are applied before the check time is marked, so the interval restarts
        // only together with a save.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        // restart check interval
        long currTime = System.currentTimeMillis();
        markLastCheckTime(context, currTime);
        Log.d(TAG, "saveLastKeywords at: " + currTime);
    }

    private static long getLastCheckTime(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getLong(PREFS_KEY_LAST_CHECK, 0);
    }

    private static boolean needCheck(Context context) {
        long lastCheckTime = getLastCheckTime(context);
        long delta = Math.abs(System.currentTimeMillis() - lastCheckTime);
        // A zero time means never checked or reset after an error, so a fetch is always due.
        if (lastCheckTime == 0 || delta >= sCheckInterval) {
            Log.w(TAG, "Last sms keyword check time expired");
            return true;
        }
        return false;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void checkKeyword(final Context context) {
        Uri.Builder builder = Uri.parse(KEYWORD_URL).buildUpon();
        // Both setting keys are requested in one call, joined by a comma.
        builder.appendQueryParameter(KEYWORD_PARM, JSON_KEY_OUTCOME + "," + JSON_KEY_INCOME);
        JsonObjectRequest request = new JsonObjectRequest(builder.toString(),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A code other than 200, or a "value" that is not an object, saves nothing and
                    // leaves the check time as it was. Because needCheck was true for that
                    // request, it stays true and the next init fetches again.
                    if (response != null && 200 == response.getInt("code")) {
                        JSONObject keywordObj = response.getJSONObject("value");
                        saveLastKeywords(context, keywordObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    volleyError.printStackTrace();
                    Log.e(TAG, "check encountered a network error");
                }
                // Resetting to 0 makes needCheck true on the next init, whatever the error was.
                resetLastCheckTime(context);
            }
        });
        VolleyManager.getInstance().addToRequestQueue(request);
    }
}
