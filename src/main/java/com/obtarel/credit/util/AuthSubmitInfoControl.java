/*
 * A process-wide singleton used after an auth step is submitted. The caller names the screens to
 * close with setToFinishActivity, then queryCreditStatus posts GetCreditAndLimit for the current
 * session. On a success code the granting status is stored in shared preferences under
 * granting_status. Whatever the answer, even a null builder, the named screens are finished when
 * the callback runs.
 */
package com.obtarel.credit.util;

import android.app.Activity;
import android.content.Context;

import com.google.protobuf.GeneratedMessage;
import com.obtarel.credit.activity.base.ApplicationAgent;
import com.obtarel.credit.httpclient.HttpManager;
import com.obtarel.credit.httpclient.Observable;
import com.obtarel.credit.httpclient.Observer;

import obtarel.net.Params;
import obtarel.net.ProtoUtil;
import obtarel.net.SMYUserV2ServiceProto;

/** After a step was submitted: asks the server for the new credit state, keeps it, and closes the step's screens. */
public class AuthSubmitInfoControl {
    private static AuthSubmitInfoControl instance;
    private final Context context;
    /**
     * Starts empty, so calling queryCreditStatus without setToFinishActivity closes nothing. The
     * Activity references are held until the next query takes them.
     */
    private Activity[] toFinish = new Activity[0];

    private AuthSubmitInfoControl(Context context) {
        // The application context keeps the singleton from holding on to the screen that first
        // asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthSubmitInfoControl getInstance(Context context) {
        if (instance == null) {
            instance = new AuthSubmitInfoControl(context);
        }
        return instance;
    }

    public AuthSubmitInfoControl setToFinishActivity(Activity[] activities) {
        toFinish = activities;
        return this;
    }

    public void queryCreditStatus() {
        // The array is taken and the field reset before the request. A setToFinishActivity made
        // while the request runs therefore applies only to the next query, and each batch of
        // screens is finished once.
        final Activity[] closing = toFinish;
        toFinish = new Activity[0];
        HttpManager.getInstance().addTask(context, "/v2/user/getCreditAndLimit",
                SMYUserV2ServiceProto.GetCreditAndLimitRequest.newBuilder().setSession(ApplicationAgent.getUserSession())
                        .setTerminalInfo(ProtoUtil.getInstance(context).getTerminalInfo()).build(),
                SMYUserV2ServiceProto.GetCreditAndLimitResponse.newBuilder(), new Observer() {
                    @Override
                    public void update(Observable observable, GeneratedMessage.Builder builder) {
                        if (builder != null) {
                            SMYUserV2ServiceProto.GetCreditAndLimitResponse response = ((SMYUserV2ServiceProto.GetCreditAndLimitResponse.Builder) builder).build();
                            if (Params.mCode.equalsIgnoreCase(response.getStatusInfo().getCode())) {
                                Util.saveSharedPreferences(context, "granting_status", response.getGrantingStatus());
                            }
                        }
                        for (Activity activity : closing) {
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                });
    }
}
