/*
 * Turns the outcome of a fingerprint operation into a message for the user. A failed server result
 * takes priority: a wrong password either shows how many tries are left or gives a try-tomorrow
 * text, and any other server failure shows the server's own message. When there is no server
 * result, or it succeeded, the local SOTER error code picks the text. An empty result from any
 * branch falls back to a network error text.
 */
package com.meizu.flyme.wallet.pwd.soter;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.PayPwdUsageHelper;
import com.meizu.flyme.wallet.pwd.soter.net.MzSoterServerResult;
import com.meizu.flyme.wallet.utils.CharSequenceFormatUtil;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessResultBase;

public class ErrorAnalyseUtil {

    public static CharSequence getErrorMsg(SoterProcessResultBase<?> soterResult, MzSoterServerResult mzResult) {
        CharSequence message;
        // A null or successful server result means the failure happened on the device, so only the
        // SOTER error code is consulted.
        if (mzResult == null || mzResult.isSuccess()) {
            LogUtils.d("soter error code: " + soterResult.getErrCode());
            // 25: fingerprint authentication failed too many times
            if (soterResult.getErrCode() == 25) {
                message = getAppContext().getString(R.string.pwd_fp_validate_failed_too_many_times);
            } else {
                message = getAppContext().getString(R.string.pwd_common_error);
            }
        } else if (mzResult.isWrongPwd()) {
            int wrongTime = mzResult.getPwdRemainTryTime();
            if (wrongTime > 0) {
                String msg = String.format(getAppContext().getString(R.string.pwd_error_remain_tip), wrongTime);
                // The count is passed again as text with the primary colour so formatText can
                // style it inside the message, e.g. the 3 in a "3 tries left" tip.
                message = CharSequenceFormatUtil.formatText(msg, String.valueOf(wrongTime),
                        getAppContext().getResources().getColor(R.color.colorPrimary));
            } else {
                // Zero or a negative remaining count is treated as locked out, and an analytics
                // event is recorded.
                PayPwdUsageHelper.onEvent("event_too_many_times_wrong_pwd");
                message = getAppContext().getString(R.string.pwd_enter_out_of_limit_try_tomorrow);
            }
        } else {
            message = mzResult.getMsg();
        }
        // Covers a server failure whose message is null or empty.
        if (TextUtils.isEmpty(message)) {
            message = getAppContext().getString(R.string.network_error);
        }
        return message;
    }

    private static Context getAppContext() {
        return WalletApplication.getInstance();
    }

}
