/*
 * Keeps, for each signed-in account, a comma-joined list of coupon ids the user refused, stored in
 * the "wallet_preference" store, and answers whether a given id is in that list. ignoreCoupon adds
 * an id by reading the stored string and writing it back longer; couponHasBeenIgnored splits the
 * same string and compares each piece. Both build their key through getSpfKey, so they share one
 * entry per account.
 */
package com.meizu.flyme.wallet.loan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

public class CouponCacheHelper {

    private static final String SEPARATOR = ",";
    private static final String LOAN_COUPON_IGNORED_PREFIX = "loan_coupon_ignored_cache_";

    /**
     * If reading the account throws, the id stays "temp", so every such call shares one cache
     * entry.
     */
    private static String getUserId(Context context) {
        String userId = "temp";
        try {
            userId = AccountAssist.getMzAccount(context).name;
        } catch (Exception e) {
            LogUtils.e("exception occur while getting userId in CouponCacheHelper.");
        }
        return userId;
    }

    private static String getSpfKey(Context context) {
        // 每个用户分别缓存忽略的coupon id list
        return LOAN_COUPON_IGNORED_PREFIX + getUserId(context);
    }

    /**
     * 存储忽略的某个coupon的id
     */
    public static void ignoreCoupon(Context context, String couponId) {
        String spfKey = getSpfKey(context);
        String cacheStr = SharedPrefer.from(context)
                .open("wallet_preference").read()
                .getString(spfKey, "");
        // The first id is stored without a separator, so ids "a" then "b" give "a" and then "a,b".
        if (TextUtils.isEmpty(cacheStr)) {
           cacheStr += couponId;
        } else {
            // 用分隔符添加上新coupon id
            cacheStr += SEPARATOR + couponId;
        }
        SharedPrefer.from(context).open("wallet_preference")
                .edit().putString(spfKey, cacheStr).apply();
    }

    /**
     * 判断特定coupon的activity_id是否已经被忽略。
     */
    public static boolean couponHasBeenIgnored(Context context, String couponId) {
        // A null or empty id counts as ignored, so shine() in CouponHandler will not show a dialog
        // for it.
        if (TextUtils.isEmpty(couponId)) {
            return true;
        }
        String spfKey = getSpfKey(context);
        String cacheStr = SharedPrefer.from(context)
                .open("wallet_preference").read()
                .getString(spfKey, "");
        if (TextUtils.isEmpty(cacheStr)) {
            return false;
        }
        // Matching is exact per piece: with "12,34" stored, "3" is not found but "34" is.
        String[] ids = cacheStr.split(SEPARATOR);
        for (String id : ids) {
            if (couponId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
