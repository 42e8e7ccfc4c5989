/*
 * Interprets a JSON push payload whose "push" integer selects the type and whose "data" object
 * holds the details. A stored preference can switch off all handling. Type 100 is parsed into a
 * PushNotification, checked against the device account when the notification demands it, and
 * posted. Type 200 is only logged. handleNotification signals rejection by throwing, and
 * handlePushMessage catches this, so the method returns true only when a notification was actually
 * posted.
 */
package com.meizu.flyme.wallet.push;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletIntentService;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.meizu.flyme.wallet.utils.CommonSysUtils;
import com.meizu.flyme.wallet.utils.FastJsonUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {

    // key of push message
    private static final String PUSH_TYPE_KEY = "push";
    private static final String PUSH_DATA_KEY = "data";

    // value of push message type
    private static final int                    NOTIFICATION            = 100;
    private static final int                    SILENT_COMMAND          = 200;

    public static boolean handlePushMessage(Context context, String message) {
        if(TextUtils.isEmpty(message)){ //empty message, just ignore it.
            LogUtils.d("received empty message");
            return false;
        }

        //always receive the message from flyme push service, but showing  the notification or not,
        // depends on the switch status in flyme SystemUI Notification Center.
        //we only got through message switch status in our app, see [PushMessageReceiver#onPushStatus]
        boolean enabled = SharedPrefer.from(context.getApplicationContext()).open("system_preference").read().getBoolean("receive_push_through_message", true);
        if(!enabled){
            LogUtils.d("through message switch is off, do not disturb user");
            return false;
        }

        boolean messageHanledSuccess = false;
        JSONObject data = null;
        int pushType = 0;

        try {
            JSONObject json = new JSONObject(message);
            // optInt gives 0 when the key is missing or not numeric, which falls to the
            // unknown-type branch.
            pushType = json.optInt(PUSH_TYPE_KEY);
            // A missing or non-object "data" yields null here, which handleNotification later
            // rejects.
            data = json.optJSONObject(PUSH_DATA_KEY);
        } catch (JSONException e) {
            LogUtils.e("handlePushMessage exception");
            e.printStackTrace();
            return messageHanledSuccess;
        }

        switch (pushType){
            case NOTIFICATION:
                LogUtils.d("received NOTIFICATION message");
                try {
                    handleNotification(context, data); //may throw Exception
                    messageHanledSuccess = true;
                }catch(Exception e){
                    if(!TextUtils.isEmpty(e.getMessage())){
                        LogUtils.e(e.getMessage());
                    }else{
                        LogUtils.e("can not handle this notification");
                    }
                }
                break;
            case SILENT_COMMAND:
                LogUtils.d("received SILENT_COMMAND message");
                // A silent command is passed the whole raw message, not the data object, and the
                // method still returns false.
                handleSilentCommand(message);
                break;
            default:
                LogUtils.d("unknown push type");
                break;
        }

        return messageHanledSuccess;
    }

    private static void handleNotification(Context context, JSONObject data) throws Exception {
        if(data == null){
            throw new IllegalArgumentException("notification json data can *NOT* be null");
        }

        PushNotification notification = generateNotification(data);
        if(notification == null){
            throw new IllegalArgumentException("json parse failed, notification is null");
        }

        // A positive user status requires an account on the device; when a user id is also given,
        // it must equal the account name, or the notification is dropped.
        if(notification.getUserStatus() > 0 ){
            if(!AccountAssist.hasFlymeAccount(context)){
                throw new IllegalStateException("no flyme account, can not received this notification.");
            }

            String pushUserId = notification.getUserId();
            if(!TextUtils.isEmpty(pushUserId)){
                Account account = AccountAssist.getMzAccount(context);
                if(account == null || !pushUserId.equals(account.name)){
                    throw new IllegalStateException("local flyme account's userId is different from specified userId in this notification");
                }
            }
        }

        notifyNotification(context, notification);
    }

    private static void handleSilentCommand(String command) {
        LogUtils.d(command);
    }

    private static PushNotification generateNotification(JSONObject data) {
        // The data object is turned back into text and parsed into PushNotification; a null result
        // means the parse failed.
        PushNotification pushNotification = FastJsonUtils.parseJsonObject(data.toString(), PushNotification.class);
        if (pushNotification != null) {
            // Without an intent string, no pending intent is attached; the click intent below is
            // then built with a null value.
            if(!TextUtils.isEmpty(pushNotification.getIntent())) {
                pushNotification.setPendingIntent(CommonSysUtils.getIntent(pushNotification.getIntent()));
            }else{
                LogUtils.d("this notification has no pending intent");
            }
        } else {
            LogUtils.e("notification json parse failed !");
        }

        return pushNotification;
    }

    private static void notifyNotification(Context context, final PushNotification pushNotification) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.mz_push_notification_small_icon)
                .setLargeIcon(BitmapUtil.drawableToBitmap(ContextCompat.getDrawable(context, R.mipmap.ic_launcher_mz)))
                .setContentTitle(pushNotification.getTitle());

        String message = pushNotification.getMessage();
        builder.setContentText(message);
        // Messages over 20 characters also use BigTextStyle so they can expand.
        if (!TextUtils.isEmpty(message) && message.length() > 20) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL adds the default
        // sound, vibration and lights.
        builder.setAutoCancel(true);

        builder.setDefaults(Notification.DEFAULT_ALL);
        // Taps go to WalletIntentService rather than straight to the target. With request code 0
        // and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused and its extras are
        // replaced by this one's.
        builder.setContentIntent(PendingIntent.getService(context,
                0,
                WalletIntentService.generateNotificationClickedIntent(context, pushNotification.getPendingIntent()),
                PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager nf = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each call gets a time-based id, so a new notification does not replace an earlier one.
        nf.notify(PushNotificationIDGenerator.getUniqueIdByTime(), builder.build());
    }
}
