/*
 * Shared helpers for payment-password entry: they turn entered digits into a digest string, test
 * the entry length, and open the forgot-password and fingerprint-protocol pages after logging a
 * stats event.
 */
package com.meizu.flyme.wallet.pwd;

import android.content.Context;

import com.meizu.cloud.common.util.MD5Util;
import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.mz.R;

public class PwdUtil {

    public static final int PWD_COUNT = 6;

    /**
     * Each int is appended as decimal text, so {1,2,3,4,5,6} gives "123456", and the result passes
     * through MD5Util.MD5Encode twice.
     */
    public static String convertPwd(int[] pwdNos) {
        StringBuilder sb = new StringBuilder();
        for (int i : pwdNos) {
            sb.append(i);
        }
        return MD5Util.MD5Encode(MD5Util.MD5Encode(sb.toString()));
    }

    /**
     * Only the count is checked against PWD_COUNT of 6; the digit values are not.
     */
    public static boolean isPwdComplete(int[] pwdNos) {
        return pwdNos.length == PWD_COUNT;
    }

    public static void startForgetPwdActivity(Context context) {
        PayPwdUsageHelper.onEvent(PayPwdUsageHelper.CLICK_TO_RESET_PAYPWD);
        WalletHybridHelper.startHybridPage(context,
                "https://res.wallet.example/resources/jr/paypwd/index.html#/todo?actionType=forgot",
                "",
                " ",
                "page_pwd_forget");
    }

    public static void startFpProtocolActivity(Context context) {
        PayPwdUsageHelper.onEvent(PayPwdUsageHelper.CLICK_TO_CHECK_FP_PROTOCOL);
        WalletHybridHelper.startHybridPage(context,
                "https://res.wallet.example/resources/jr/paypwd/fingerprint_protocol.html",
                "",
                context.getString(R.string.fp_payment_protocol_page_title),
                "page_fp_protocol");
    }
}
