/*
 * Records, per business name, which notice ids the user chose to ignore, as a comma-separated list
 * in the "wallet_preference" store. ignoreNotice writes to that list and noticeHasBeenIgnored
 * reads it back.
 */
package com.meizu.flyme.wallet.block;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

public class BlockCacheHelper {

    private static final String NOTICE_SEPARATOR = ",";

    public static void ignoreNotice(Context context, String businessName, int noticeId) {
        LogUtils.d(String.format("ignore notice(%d) for business(%s)", noticeId, businessName));
        String idsHistory = SharedPrefer.from(context).open("wallet_preference").read().getString(businessName, "");
        if (TextUtils.isEmpty(idsHistory)) {
            // The first id is stored bare and later ones get a comma in front, so ids 3 then 8
            // give "3,8". An id already in the list is appended again without a check.
            idsHistory += noticeId;
        } else {
            idsHistory += NOTICE_SEPARATOR + noticeId;
        }

        SharedPrefer.from(context).open("wallet_preference").edit().putString(businessName, idsHistory).apply();
    }

    public static boolean noticeHasBeenIgnored(Context context, String businessName, int noticeId) {
        String idsHistory = SharedPrefer.from(context).open("wallet_preference").read().getString(businessName, "");
        if (TextUtils.isEmpty(idsHistory)) {
            return false;
        }
        String[] ids = idsHistory.split(NOTICE_SEPARATOR);
        for (String id : ids) {
            // Ids are compared as whole numbers, so 3 does not match a stored 13.
            if (noticeId == Integer.parseInt(id)) {
                return true;
            }
        }
        return false;
    }
}
