/*
 * Caches JSON strings, such as the main tab info, in a private SharedPreferences file, always
 * opened through the WalletApplication context, so callers need no Context. Public methods go
 * through the private save and get helpers. save reads the current value and writes only when it
 * differs. A missing key reads back as an empty string, and clearCache writes empty strings, so a
 * cleared key reads the same as one never saved.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;

public class WalletCacheHelper {

    public static final String KEY_BANNER = "pref_banner";
    public static final String KEY_TAB = "pref_tab";

    private static final String PREFS_NAME = "wallet_cache_v2";

    private WalletCacheHelper() {
    }

    public static void saveMainTabInfo(String jsonString) {
        save(KEY_TAB, jsonString);
    }

    public static String getMainTabInfo() {
        return get(KEY_TAB);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void save(String key, String value) {
        // Reading first skips an editor commit when the value is unchanged; TextUtils.equals also
        // treats two nulls as equal.
        if (TextUtils.equals(get(key), value)) {
            return;
        }
        SharedPreferences pref = getSharedPreferences(WalletApplication.getInstance().getContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // apply writes asynchronously, so a failed disk write is not reported to the caller.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    private static String get(String key) {
        return getSharedPreferences(WalletApplication.getInstance().getContext()).getString(key, "");
    }

    public static void clearCache(String... keys) {
        // An explicit null array returns at once; an empty varargs call still builds and applies
        // an empty edit.
        if (keys == null) return;
        SharedPreferences.Editor editor = getSharedPreferences(WalletApplication.getInstance().getContext()).edit();
        for (String key : keys) {
            editor.putString(key, "");
        }
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }
}
