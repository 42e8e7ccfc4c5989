/*
 * Lets page JavaScript ask whether the signed-in account has changed since the last check for a
 * given key. The current account name is recorded per key in the wallet_cp_status_preference
 * store. Each call both compares and updates, so the first caller after a switch sees true and
 * later callers see false.
 */
package com.meizu.flyme.wallet.hybrid.cpauth;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.utils.SharedPrefer;

public class CpAuthTracker {
    public CpAuthTracker() {
    }

    @JavascriptInterface
    public boolean accountChanged(String entry) {
        Context context = WalletApplication.getInstance().getContext();
        if (TextUtils.isEmpty(entry)
                || context == null) {
            return false;
        }

        // For example, stored "a" with current "b" gives true and stores "b", and a repeat call
        // then gives false. No stored value and no account compare equal, since both are null.
        String lastName = SharedPrefer.from(context).open("wallet_cp_status_preference").read().getString(entry, null);
        String currentName = null;
        Account mzAccount = AccountAssist.getMzAccount(context);
        if (mzAccount != null) {
            currentName = mzAccount.name;
        }

        boolean changed = !TextUtils.equals(lastName, currentName);
        if (changed) {
            // Account switched: update the stored account for this entry
            SharedPreferences.Editor edit = SharedPrefer.from(context).open("wallet_cp_status_preference").edit();
            // On logout the key is removed rather than stored empty, so the next comparison is
            // null against null.
            if (!TextUtils.isEmpty(currentName)) {
                edit.putString(entry, currentName);
            } else {
                edit.remove(entry);
            }
            edit.apply();
        }

        return changed;
    }

    /**
     * A plain method without the annotation, so page JavaScript can't call it; it returns a fixed
     * name to native callers.
     */
    public String getJsObjectName() {
        return "MzAndroidJs";
    }


}
