package com.obtarel.credit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtarel.credit.bean.AuthStepBean;
import com.obtarel.credit.activity.MainFragmentActivity;

import obtarel.net.SMYCommonProto;

/** Helpers of the credit flow: its test label, status messages, where to go next. */
public class Utils {
    /** The tracking label of the auth step: a supplement, or the "5Y" credit application. */
    public static String gainTestType(AuthStepBean authStep) {
        if (authStep == null) {
            return "5Y";
        }
        return authStep.isSupplementProcess() ? "授信补件" : "5Y";
    }

    /** Whether the user came through the loan partner (a "dk_user" flag set at login). */
    public static boolean isDkUser(Context context) {
        return "1".equals(Util.getSharedPreferences(context, "dk_user", ""));
    }

    /** A supplement asks before leaving; the first application does not. */
    public static boolean showAuthSupplementBackDialogOrNot(AuthStepBean authStep) {
        return authStep != null && authStep.isSupplementProcess();
    }

    /** Toasts the server's message, or a network message when there was no answer. */
    public static void showStatusInfo(SMYCommonProto.StatusInfo statusInfo, Context context) {
        if (statusInfo == null) {
            UIHelper.ToastMessage(context, "网络异常，请稍后重试");
        } else {
            UIHelper.ToastMessage(context, statusInfo.getMessage().isEmpty() ? "请求失败(" + statusInfo.getCode() + ")" : statusInfo.getMessage());
        }
    }

    public static void toMainPage(Context context, boolean clearTop) {
        Util.toMainPage(context, clearTop);
    }

    /** The credit home, told which page to open ("page"). */
    public static void toOtherPage(Context context, boolean clearTop, String page) {
        Intent intent = new Intent(context, MainFragmentActivity.class).putExtra("page", page);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
