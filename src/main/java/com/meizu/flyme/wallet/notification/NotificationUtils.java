/*
 * Builds, shows or removes one ongoing low-importance notification from the security notify data,
 * and can repeat that every hour on the main thread. sendOngoingNotificationIfNeed reads the data
 * on each call: with none it cancels the notification, otherwise it posts it under the fixed id,
 * so each post replaces the last one. startNormalTask arms sNormalTask, which refreshes and then
 * posts itself again, so refreshes keep coming for the life of the process. The first timed
 * refresh comes one interval after startNormalTask, not at once.
 */
package com.meizu.flyme.wallet.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.bean.SecurityNotifyBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.mini.keeper.R;

/**
 * The ongoing anti-fraud notification: shown while both notify switches are on (the data of
 * SecurityInfoManager.getSecurityNotifyData), removed otherwise, and refreshed every hour.
 */
public class NotificationUtils {
    /**
     * Also used as the PendingIntent request code, so each post updates the earlier tap intent
     * instead of adding another.
     */
    public static final int ONGOING_NOTIFICATION_ID = 1235;
    private static final String CHANNEL_ID = "channel_ongoing";
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private static final long NORMAL_TASK_INTERVAL = 60 * 60 * 1000L;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Schedules itself again after each run, which makes the hourly loop; the removeCallbacks in
     * startNormalTask keeps only one run pending.
     */
    private static final Runnable sNormalTask = new Runnable() {
        @Override
        public void run() {
            sendOngoingNotificationIfNeed();
            sHandler.postDelayed(this, NORMAL_TASK_INTERVAL);
        }
    };

    public static void sendOngoingNotificationIfNeed() {
        Context context = InitApp.getAppContext();
        // Without an app context nothing is shown or cancelled.
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        SecurityNotifyBean data = SecurityInfoManager.getManager().getSecurityNotifyData();
        if (data == null) {
            manager.cancel(ONGOING_NOTIFICATION_ID);
            return;
        }
        CharSequence title = data.getTitle();
        String keyWord = data.getKeyWord();
        // Only the first match is coloured; e.g. title "Risk alert" with key word "Risk" gives
        // start 0 and end 0 + 4 = 4.
        if (keyWord != null && data.getTitle().contains(keyWord)) {
            SpannableString span = new SpannableString(data.getTitle());
            int start = data.getTitle().indexOf(keyWord);
            span.setSpan(new ForegroundColorSpan(0xFFFF3B30), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title = span;
        }
        Notification.Builder builder;
        // Channels exist from API 26; creating one with an id that already exists keeps the
        // existing channel, so repeating it on each refresh adds no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.uu_app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(title)
                .setContentText(data.getSubText())
                .setSmallIcon(R.mipmap.ic_notify_icon)
                .setOngoing(true);
        // Without an intent the notification has no tap action.
        if (data.getIntent() != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, ONGOING_NOTIFICATION_ID, data.getIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(ONGOING_NOTIFICATION_ID, builder.build());
    }

    /** Starts the hourly refresh once; later calls restart its period. */
    public static void startNormalTask() {
        sHandler.removeCallbacks(sNormalTask);
        sHandler.postDelayed(sNormalTask, NORMAL_TASK_INTERVAL);
    }
}
