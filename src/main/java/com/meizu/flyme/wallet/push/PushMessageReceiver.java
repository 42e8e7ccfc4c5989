/*
 * Receiver for the push SDK's callbacks. Text messages go first to the update platform, and only
 * messages it does not consume reach PushMessageHandler. A successful registration with a push id
 * is reported to the update platform. Switch-state changes are stored in the "system_preference"
 * store, and notification clicks are recorded as statistics events. Callbacks with empty bodies
 * ignore their events.
 */
package com.meizu.flyme.wallet.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;
import com.meizu.update.PlatformImpl;
import com.meizu.update.component.MzUpdatePlatform;

public class PushMessageReceiver extends MzPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, String message) {
        // A true result means the update platform consumed the message, so the wallet handler
        // never sees it.
        if (MzUpdatePlatform.handlePushMsg(context, message)) {
            return;
        }
        LogUtils.d(message);
        PushMessageHandler.handlePushMessage(context, message);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // The base class handles the intent first; whether the update platform consumed it is not
        // checked.
        super.onMessage(context, intent);
        MzUpdatePlatform.handlePushMsg(context, intent);
    }

    @Override
    public void onRegister(Context context, String pushId) {
        // An empty push id means registration produced nothing to report, so the update platform
        // is not told.
        if (!TextUtils.isEmpty(pushId)) {
            PlatformImpl.handlePushRegister(context);
        }
    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Notifications built by the push SDK use the same small icon as those posted by
        // PushMessageHandler.
        pushNotificationBuilder.setStatusBarIcon(R.drawable.mz_push_notification_small_icon);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        //同步当前通知的开关状态
        if (null != pushSwitchStatus) {
            LogUtils.d("push notification status changed: " + pushSwitchStatus.isSwitchNotificationMessage());
            // Both switch states are stored under keys ending in "_last_status", each with its own
            // edit and apply; apply writes to disk in the background.
            SharedPrefer.from(context.getApplicationContext()).open("system_preference").edit()
                    .putBoolean("receive_push_notification_last_status"
                            , pushSwitchStatus.isSwitchNotificationMessage()
                    ).apply();

            LogUtils.d("push through status changed: " + pushSwitchStatus.isSwitchThroughMessage());
            SharedPrefer.from(context.getApplicationContext()).open("system_preference").edit()
                    .putBoolean("receive_push_through_message_last_status"
                            , pushSwitchStatus.isSwitchThroughMessage()
                    ).apply();
        }
    }

    @Override
    public void onRegisterStatus(final Context context, RegisterStatus registerStatus) {
        // Same handling as onRegister, reached through the status callback.
        if (!TextUtils.isEmpty(registerStatus.getPushId())) {
            PlatformImpl.handlePushRegister(context);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The base class handles the click first; the two statistics calls record a launch started
        // from a notification, tagged with this class's TAG.
        super.onNotificationClicked(context, mzPushMessage);
        //上传推送上报事件
        LogUtils.d("PushMessageReceiver, onNotificationClicked, upload launch event here !");
        StatsAssist.onEvent(StatsAssist.EVENT_PUSH_LAUNCH_WALLET);
        StatsAssist.onAppLaunchEvent(StatsAssist.GeneralLaunchEvent.NOTIFICATION.getName(), null, TAG);
    }
}
