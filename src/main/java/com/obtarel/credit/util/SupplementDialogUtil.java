/*
 * Shows the server's reason for a supplement in a single-button notice.
 */
package com.obtarel.credit.util;

import android.content.Context;
import android.text.TextUtils;

import com.obtarel.credit.bean.AuthStepBean;
import com.obtarel.credit.ui.widget.dialog.SimpleRemindSingleButtonDialog;

/** The prompt that tells why the server asks for a document again. */
public class SupplementDialogUtil {
    /**
     * Shows nothing for a null step, a step that is not a supplement, or an empty reason.
     */
    public static void showDialog(Context context, AuthStepBean authStep) {
        if (authStep != null && authStep.isSupplementProcess() && !TextUtils.isEmpty(authStep.getSupplementReason())) {
            showDialog(context, authStep.getSupplementReason());
        }
    }

    /**
     * Shows msg as it is under the fixed title, without checking it.
     */
    public static void showDialog(Context context, String msg) {
        new SimpleRemindSingleButtonDialog(context, "温馨提示", msg).show();
    }
}
