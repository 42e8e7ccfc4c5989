package com.obtarel.support.util;

import android.content.Context;

import com.obtarel.credit.util.UIHelper;

/** Support helpers of the credit app: a notice line for the user. */
public class SuUtil {
    public static void showNoticeWindowType(Context context, String notice) {
        UIHelper.ToastMessage(context, notice);
    }
}
