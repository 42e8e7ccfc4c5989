/*
 * Caches the server's e-cash availability answer in "system_preference" together with the Flyme
 * account name it was obtained for, and reports the feature as available only for that same
 * account.
 */
package com.meizu.flyme.wallet.ecash;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.utils.SharedPrefer;

public class EcashPrefHelper {
    private static final boolean ECASH_AVAILABLE_DEFAULT = false;
    private static final String PRE_KEY_ECASH_FUNCTION_AVAILABLE = "key_ecash_function_available";
    private static final String PRE_KEY_ECASH_FUNCTION_AVAILABLE_UID =
            "key_ecash_function_available_uid";

    /**
     * A stored true counts only if the current account name is non-empty and matches the recorded
     * one, ignoring case; after switching account or logging out it reads false until it is set
     * again.
     */
    static boolean isEcashFunctionAvailable() {
        WalletApplication app = WalletApplication.getInstance();
        boolean available = SharedPrefer.from(app).open("system_preference").read()
                .getBoolean(PRE_KEY_ECASH_FUNCTION_AVAILABLE, ECASH_AVAILABLE_DEFAULT);
        if (available) {
            String uid = getFlymeUid(app);
            String originUid = SharedPrefer.from(app).open("system_preference")
                    .read().getString(PRE_KEY_ECASH_FUNCTION_AVAILABLE_UID, null);
            available = !TextUtils.isEmpty(uid) && uid.equalsIgnoreCase(originUid);
        }
        return available;
    }

    static void setEcashFunctionAvailable(boolean available) {
        WalletApplication app = WalletApplication.getInstance();
        SharedPrefer.from(app).open("system_preference").edit()
                .putBoolean(PRE_KEY_ECASH_FUNCTION_AVAILABLE, available).apply();
        // An unavailable answer records an empty uid, which can never match because an empty
        // current uid is already rejected when reading.
        String uid = available ? getFlymeUid(app) : "";
        SharedPrefer.from(app).open("system_preference").edit()
                .putString(PRE_KEY_ECASH_FUNCTION_AVAILABLE_UID, uid).apply();
    }

    private static String getFlymeUid(Context context) {
        Account account = AccountAssist.getMzAccount(context);
        // Returns an empty string when no account is signed in.
        return account == null ? "" : account.name;
    }
}
