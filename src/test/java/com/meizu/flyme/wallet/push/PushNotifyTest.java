package com.meizu.flyme.wallet.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.flyme.wallet.service.WalletIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Push receive and notify, then the notification-tap relay. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifyTest {

    private static final String MESSAGE = "{\"push\":100,\"data\":{\"title\":\"Bill due\",\"message\":\"Pay it\","
            + "\"intent\":\"{\\\"action\\\":\\\"android.intent.action.VIEW\\\",\\\"data\\\":\\\"mzwallet://com.meizu.flyme.wallet/link/home\\\"}\"}}";

    @Test
    public void notificationPushIsShownAndItsTapOpensTheTarget() {
        Context context = RuntimeEnvironment.getApplication();
        new PushMessageReceiver().onReceive(context,
                new Intent(MzPushMessageReceiver.ACTION_MESSAGE).putExtra(MzPushMessageReceiver.EXTRA_MESSAGE, MESSAGE));

        ShadowNotificationManager nm = Shadows.shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, nm.size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Bill due", n.extras.getString(Notification.EXTRA_TITLE));

        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WalletIntentService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildIntentService(WalletIntentService.class, tap).create().handleIntent();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mzwallet://com.meizu.flyme.wallet/link/home", started.getDataString());
        assertEquals("com.meizu.flyme.wallet.activity.WalletTabActivity", RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void switchedOffOrUnknownPushesShowNothing() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(false, PushMessageHandler.handlePushMessage(context, "{\"push\":7}"));
        context.getSharedPreferences("system_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("receive_push_through_message", false).commit();
        assertEquals(false, PushMessageHandler.handlePushMessage(context, MESSAGE));
    }
}
