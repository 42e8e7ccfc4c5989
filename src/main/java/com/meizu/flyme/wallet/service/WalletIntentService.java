/*
 * An IntentService that relays notification clicks. generateNotificationClickedIntent wraps a
 * target Intent as an extra inside an intent addressed to this service with a private action.
 * onHandleIntent checks for that action, records push-launch and app-launch stats events, then
 * starts the wrapped intent as an activity in a new task. Intents with any other action are
 * ignored.
 */
package com.meizu.flyme.wallet.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.utils.LogUtils;

public class WalletIntentService extends IntentService {
    private static final String TAG = "WalletIntentService";

    private static final String ACTION_INTENT = "action_intent";
    private static final String EVENT_THROUGH_MESSAGE_NOTIFICATION_CLICKED =
            "through_message_notification_clicked";

    public WalletIntentService() {
        super("WalletIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (EVENT_THROUGH_MESSAGE_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                LogUtils.d(TAG + ", through message notification clicked, "
                        + "upload launch event here !");
                StatsAssist.onEvent(StatsAssist.EVENT_PUSH_LAUNCH_WALLET);
                StatsAssist.onAppLaunchEvent(
                        StatsAssist.GeneralLaunchEvent.NOTIFICATION.getName(), null, TAG);

                // getExtras is dereferenced without a null check. Intents built by
                // generateNotificationClickedIntent always carry the ACTION_INTENT extra, so they
                // are fine.
                Bundle bundle = intent.getExtras();
                Intent actionIntent = (Intent) bundle.getParcelable(ACTION_INTENT);
                if (actionIntent != null) {
                    // A Service context is not an Activity, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from here.
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(actionIntent);
                }
            }
        }
    }

    /**
     * The returned intent targets this service, not the activity, so the stats events are recorded
     * before the wrapped intent is launched.
     */
    public static Intent generateNotificationClickedIntent(Context activityContext, Intent intent) {
        Intent notificationClicked = new Intent(activityContext, WalletIntentService.class);
        notificationClicked.setAction(EVENT_THROUGH_MESSAGE_NOTIFICATION_CLICKED);
        notificationClicked.putExtra(ACTION_INTENT, intent);
        return notificationClicked;
    }
}
