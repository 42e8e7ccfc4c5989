/*
 * Bound to one screen, getCreditStatus posts GetCreditAndLimit for the current session and decides
 * in the callback. A null builder or a non-success code is passed to Utils.showStatusInfo. A
 * status of PASS, REFUSED or CHECKING ends silently. Any other status, including an empty one,
 * starts IDCardRecognitionActivity with the certificate step, the back class name and the mode in
 * the extras.
 */
package com.obtarel.credit.util;

import android.app.Activity;
import android.os.Bundle;

import com.google.protobuf.GeneratedMessage;
import com.obtarel.credit.activity.IDCardRecognitionActivity;
import com.obtarel.credit.activity.base.ApplicationAgent;
import com.obtarel.credit.httpclient.HttpManager;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.httpclient.Observer;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYUserV2ServiceProto;

/**
 * Starts the credit application from a screen: asks the server for the credit state; while no credit was
 * granted or is being checked it opens the first auth step (the ID card), marking where to come back to.
 */
public class GetCreditStatusLoginUtil {
    private final Activity activity;
    /**
     * Optional; when unset, the extra back_class_name is put as null.
     */
    private String backClassName;

    public GetCreditStatusLoginUtil(Activity activity) {
        this.activity = activity;
    }

    public void setBackClassName(String backClassName) {
        this.backClassName = backClassName;
    }

    /** @param mode how the caller entered (3: from the profile screen) */
    public void getCreditStatus(final int mode) {
        // The mode is passed through unchanged as the int extra mode and plays no part in the
        // decision here.
        HttpManager.getInstance().addTask(activity, "/v2/user/getCreditAndLimit",
                SMYUserV2ServiceProto.GetCreditAndLimitRequest.newBuilder().setSession(ApplicationAgent.getUserSession())
                        .setTerminalInfo(ProtoUtil.getInstance(activity).getTerminalInfo()).build(),
                SMYUserV2ServiceProto.GetCreditAndLimitResponse.newBuilder(), new Observer() {
                    @Override
                    public void update(Observable observable, GeneratedMessage.Builder builder) {
                        if (builder == null) {
                            Utils.showStatusInfo(null, activity);
                            return;
                        }
                        SMYUserV2ServiceProto.GetCreditAndLimitResponse response = ((SMYUserV2ServiceProto.GetCreditAndLimitResponse.Builder) builder).build();
                        if (!Params.mCode.equalsIgnoreCase(response.getStatusInfo().getCode())) {
                            Utils.showStatusInfo(response.getStatusInfo(), activity);
                            return;
                        }
                        String status = response.getGrantingStatus();
                        // These three states stop here with no feedback to the user; every other
                        // value, such as an empty string, falls through to the ID-card step.
                        if (Cons.PASS.equals(status) || Cons.REFUSED.equals(status) || Cons.CHECKING.equals(status)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(Cons.FROM_WHERE, Cons.CERTIFICATE_STEP);
                        bundle.putString("back_class_name", backClassName);
                        bundle.putInt("mode", mode);
                        Util.startActivity(activity, IDCardRecognitionActivity.class, bundle);
                    }
                });
    }
}
