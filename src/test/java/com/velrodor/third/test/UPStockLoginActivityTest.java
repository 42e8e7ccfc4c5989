/*
 * Checks the test login screen: a broadcast with a param extra starts it only after the current
 * process is listed under the phone maker's process name, the screen refuses to log in without a
 * user id, and with one it logs in through the phone account set up by StocksProcess and stores
 * the requested function id on the account.
 */
package com.velrodor.third.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.StocksProcess;
import com.velrodor.upstocksdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The test login screen: its broadcast opens it only in the phone maker's process, and it asks for
 * a user id before any login starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UPStockLoginActivityTest {

    @Test
    public void broadcastOpensTheTestLoginInTheMakersProcessOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Statics are cleared so no login or manager from an earlier test remains.
        StocksProcess.reset();
        Intent start = new Intent("com.velrodor.startAPPFunc").putExtra("param", "2091");
        app.sendBroadcast(start);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Before the current pid is listed under the maker's process name, the broadcast starts
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.oem.meizu", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        app.sendBroadcast(start);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UPStockLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2091", opened.getStringExtra("param"));

        UPStockLoginActivity login = Robolectric.buildActivity(UPStockLoginActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.up_adv_dialog_layout).getVisibility());
        // Confirming with an empty id only shows a toast; the progress bar stays hidden, so no
        // login began.
        login.findViewById(R.id.up_adv_dialog_btn_confirm).performClick();
        assertEquals("请输入用户ID", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.progressBar.getVisibility());

        // a user id given: the login runs with the phone's Flyme account through the sign-in stand-ins
        StocksProcess.flymeAccount(app, "alice", "tk-alice-7f3a9");
        login.uidInput.setText("2091");
        login.findViewById(R.id.up_adv_dialog_btn_confirm).performClick();
        // Polls for up to 10 s (400 rounds of 25 ms), idling the main looper each round so results
        // the login posts there are delivered; the screen finishes once the login succeeds.
        for (int i = 0; i < 400 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A token on the stored user shows the login completed.
        assertNotNull(StockManager.getInstance(app).getUserInfo().token);
        // the function the broadcast asked for comes back with the account
        assertEquals("2091", StockManager.getInstance(app).getUserInfo().funKey.funId);
    }
}
