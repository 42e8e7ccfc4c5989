/*
 * Stores fingerprint-payment flags in the "system_preference" shared preferences and ties the open
 * flag to the account that turned it on. Reading the open flag gives false whenever the current
 * account differs from the stored one. Turning the flag off after it was on removes the SOTER
 * payment auth key. getFpPayInfo reports both flags as JSON and starts a SOTER support check when
 * support has not been recorded.
 */
package com.meizu.flyme.wallet.pwd.soter;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import org.json.JSONObject;

public class MzSoterPrefData {

    private static final String KEY_LAST_FP_USER = "last_fp_user";
    private static final String KEY_IS_FP_PAY_OPEN = "is_fp_pay_open";
    private static final String KEY_IS_FP_PAY_SUPPORTED = "is_fp_pay_supported";

    private static SharedPrefer getSp() {
        return SharedPrefer.from(WalletApplication.getInstance().getContext())
                .open("system_preference");
    }

    public static boolean isFpPayOpen() {
        String lastUser = getSp().read().getString(KEY_LAST_FP_USER, "");
        String curUser = getUserId();
        LogUtils.d(String.format("last user: %s, current user: %s", lastUser, curUser));
        // E.g. opened by account A, then B signs in: false is returned while the stored flag stays
        // true, and it reads true again when A returns.
        if (TextUtils.equals(lastUser, curUser)) {
            return getSp().read().getBoolean(KEY_IS_FP_PAY_OPEN, false);
        } else {
            LogUtils.d("user changed, FingerprintPay disable");
            return false;
        }
    }

    public static void setFpPayOpen(boolean open) {
        boolean oldOpen = getSp().read().getBoolean(KEY_IS_FP_PAY_OPEN, false);
        LogUtils.d("user: " + (open ? getUserId() : getSp().read().getString(KEY_LAST_FP_USER, ""))
                + " FingerprintPay enable: " + open);
        // Turning it off leaves the stored user in place.
        getSp().edit().putBoolean(KEY_IS_FP_PAY_OPEN, open).apply();
        if (open) {
            // The stored name is the full account name, without the 24-character cut MzSoterHelper
            // applies.
            getSp().edit().putString(KEY_LAST_FP_USER, getUserId()).apply();
        }
        // Only a change from on to off removes the key; repeated off calls do not.
        if (oldOpen && !open) {
            MzSoterHelper.removeAuthKey();
        }
    }

    /**
     * 设备是否支持指纹支付
     */
    public static boolean isFpPaySupported() {
        return getSp().read().getBoolean(KEY_IS_FP_PAY_SUPPORTED, false);
    }

    public static void setFpPaySupported(boolean isOpen) {
        getSp().edit().putBoolean(KEY_IS_FP_PAY_SUPPORTED, isOpen).apply();
    }

    public static String getFpPayInfo() {
        if (!isFpPaySupported()) {
            MzSoterHelper helper = new MzSoterHelper(getAppContext());
            // Passes no callback, so no result is delivered here; the JSON below is built from the
            // flags as stored when it runs.
            helper.initSoter(true, null);
        }
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fp_enable", isFpPaySupported());
            jsonObject.put("fp_pay_open", isFpPayOpen());
            json = jsonObject.toString();
        } catch (Exception e) {
        }
        return json;
    }

    private static String getUserId() {
        Account account = AccountAssist.getMzAccount(getAppContext());
        return account != null ? account.name : "";
    }

    private static Context getAppContext() {
        return WalletApplication.getInstance().getContext();
    }

}
