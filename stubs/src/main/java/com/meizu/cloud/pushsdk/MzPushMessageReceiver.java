// Stand-in for the vendor push SDK's receiver base: turns the push service's broadcasts into the
// callbacks the app overrides. Actions: MESSAGE (extra "message"), REGISTER (extra "push_id"),
// PUSH_STATUS (extras "switch_notification"/"switch_through"), NOTIFICATION_CLICKED (extras
// "title", "content", "self_define").
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_PUSH_STATUS = "com.meizu.flyme.push.intent.PUSH_STATUS";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.meizu.flyme.push.intent.NOTIFICATION_CLICKED";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_PUSH_ID = "push_id";

    /**
     * No broadcast here reaches onUnRegister, onUnRegisterStatus, onSubTagsStatus,
     * onSubAliasStatus or onUpdateNotificationBuilder, so these are never called. The real SDK's
     * receiver calls them when the push service reports unregistering, tag and alias results, or a
     * notification to show.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent);
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            if (message != null) {
                onMessage(context, message);
            }
        } else if (ACTION_REGISTER.equals(action)) {
            String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
        } else if (ACTION_PUSH_STATUS.equals(action)) {
            onPushStatus(context, new PushSwitchStatus(intent.getBooleanExtra("switch_notification", true),
                    intent.getBooleanExtra("switch_through", true)));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, new MzPushMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("self_define")));
        }
    }

    public void onMessage(Context context, String message) {
    }

    public void onMessage(Context context, Intent intent) {
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }
}
