/*
 * Caches the user's stock watchlist, and the account name last used for UP login, in a
 * SharedPrefer store named up_stock_optional_history. Watchlist entries are copied into the
 * private UserStockHistory record, serialized as a JSON array with fastjson, and stamped with the
 * current account name. getOptionals returns them only while that stamp still matches the current
 * account. The login name is written by the auth code and compared by UpSdkManager to detect an
 * account switch.
 */
package com.meizu.flyme.wallet.up;

import android.accounts.Account;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import java.util.ArrayList;
import java.util.List;

public class UpInfoHistory {

    private static final String SP_NAME_UP_STOCK_OPTIONAL_HISTORY = "up_stock_optional_history";
    private static final String KEY_STOCK_HISTORY = "stock_history";
    private static final String KEY_STOCK_HISTORY_UID = "stock_history_uid";
    private static final String KEY_LOGIN_UID = "login_uid";

    /**
     * A null or empty list, or a serialization failure, stores null under the history key, so
     * later reads return null.
     */
    public static void saveOptionals(List<UpUserStockOptionalInfo> optionals) {
        if (optionals != null && optionals.size() != 0) {
            List<UserStockHistory> list = new ArrayList<>(optionals.size());
            for (UpUserStockOptionalInfo o : optionals) {
                list.add(new UserStockHistory(o));
            }
            String json = null;
            try {
                json = JSON.toJSONString(list);
            } catch (Exception ingore) {
            }
            getSp().edit().putString(KEY_STOCK_HISTORY, json).apply();
        } else {
            getSp().edit().putString(KEY_STOCK_HISTORY, null).apply();
        }
        // Written in a separate edit after the list and on every path, so the stamp reflects the
        // account at save time even when the list was cleared.
        getSp().edit().putString(KEY_STOCK_HISTORY_UID, getAccountUid()).apply();
    }

    /**
     * Returns null when nothing is stored, the stamp differs from the current account, parsing
     * fails or the array is empty. Example: a list saved while account "a" was signed in and read
     * after switching to "b" is skipped, because "a" and "b" differ.
     */
    public static List<UpUserStockOptionalInfo> getOptionals() {
        String jsonString = getSp().read().getString(KEY_STOCK_HISTORY, null);
        if (!TextUtils.isEmpty(jsonString)) {
            String cacheUid = getAccountUid();
            String historyUid = getSp().read().getString(KEY_STOCK_HISTORY_UID, "");
            // With no account, both sides are empty strings and compare equal, so history saved
            // without an account is still returned.
            if (TextUtils.equals(cacheUid, historyUid)) {
                try {
                    List<UserStockHistory> list = JSON.parseArray(jsonString, UserStockHistory.class);
                    if (list != null && list.size() > 0) {
                        List<UpUserStockOptionalInfo> result = new ArrayList<>(list.size());
                        for (UserStockHistory history : list) {
                            // Rebuilds each entry from its identity fields, then restores the last
                            // known price, change and trade status, so the list shows cached
                            // quotes.
                            UpUserStockOptionalInfo info = UpUserStockOptionalInfo.fromValue(history.code, history.name, history.setCode);
                            info.refreshData(history.nowPrice, history.changeValue, history.changeRatio, history.name, history.tradeStatus);
                            result.add(info);
                        }
                        return result;
                    }
                } catch (Exception ignore) {
                }
            } else {
                LogUtils.e("uid not equals, skip optionals data");
            }
        }
        return null;
    }

    public static String getLoginUid() {
        return getSp().read().getString(KEY_LOGIN_UID, "");
    }

    public static void saveLoginUid(String uid) {
        getSp().edit().putString(KEY_LOGIN_UID, uid).apply();
    }

    private static SharedPrefer getSp() {
        // Opens the store on each call; every read and write in this class goes through it.
        return SharedPrefer.from(WalletApplication.getInstance().getApplicationContext()).open(SP_NAME_UP_STOCK_OPTIONAL_HISTORY);
    }

    private static String getAccountUid() {
        Account account = AccountAssist.getMzAccount(WalletApplication.getInstance().getContext());
        // Account name, or "" when no account is signed in; used as the stamp for saved history.
        return account != null ? account.name : "";
    }

    /**
     * Serializable copy of a watchlist entry; its public fields are what fastjson writes and
     * reads.
     */
    private static class UserStockHistory {

        public String code;
        public String name;
        public int setCode;
        public double nowPrice;
        public double changeValue;
        public double changeRatio;
        public int tradeStatus;

        /**
         * Gives parseArray a no-argument constructor to create instances before it fills the
         * fields.
         */
        public UserStockHistory() {
        }

        public UserStockHistory(UpUserStockOptionalInfo o) {
            this.code = o.code;
            this.name = o.name;
            this.setCode = o.setCode;
            this.nowPrice = o.nowPrice;
            this.changeValue = o.changeValue;
            this.changeRatio = o.changeRatio;
            this.tradeStatus = o.tradeStatus;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("UpInfoHistory{");
            sb.append(", code='").append(code).append('\'');
            sb.append(", name='").append(name).append('\'');
            sb.append(", nowPrice=").append(nowPrice);
            sb.append(", changeValue=").append(changeValue);
            sb.append(", changeRatio=").append(changeRatio);
            sb.append(", setCode=").append(setCode);
            sb.append(", tradeStatus=").append(tradeStatus);
            sb.append('}');
            return sb.toString();
        }
    }

}
