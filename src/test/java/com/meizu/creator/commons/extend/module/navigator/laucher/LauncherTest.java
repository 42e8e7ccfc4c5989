package com.meizu.creator.commons.extend.module.navigator.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meizu.creator.commons.db.DBManager;
import com.meizu.creator.commons.extend.data.DataManager;
import com.meizu.creator.commons.extend.module.navigator.NavigatorActivity;
import com.mini.keeper.stubs.LocalServer;
import com.taobao.weex.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The mini-app launcher against the creator server replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
        // The launcher reads mz.creator.server for its base URL, so it must be set before any
        // launch.
        System.setProperty("mz.creator.server", "http://127.0.0.1:" + LocalServer.HTTP_PORT + "/");
    }

    @Test
    public void miniAppDownloadsItsPackageAndOpensItsFirstPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A launch without newTask opens the welcome screen in the host's own task.
        LauncherManager.onLauncher(host, "{\"url\":\"creator://com.example.notes\"}");
        Intent welcome = shadowOf(host).getNextStartedActivity();
        assertEquals(LauncherWelComeActivity.class.getName(), welcome.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(LauncherWelComeActivity.class, welcome).setup().get();
        Intent page = null;
        // Advances looper time 50 ms per round, up to 100 rounds, until the welcome screen starts
        // the next activity.
        for (int i = 0; i < 100 && page == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            page = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals(NavigatorActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(LauncherManager.EXTRA_APP_DATA).contains("\"appName\":\"Notes\""));
        // The stored mini-app data must include the downloaded package's main component.
        assertTrue(String.valueOf(DataManager.getInstance().retrieve("app_mini_data")).contains("weex-component/main"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newTaskLaunchTakesAFreeSlotAndRemembersIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherManager.onLauncher(host, "{\"url\":\"creator://com.example.notes\",\"newTask\":true}");
        Intent slot = shadowOf(host).getNextStartedActivity();
        // With no slot in use, the first slot class, Launcher0, is chosen.
        assertEquals(LauncherProcessActivity.Launcher0.class.getName(), slot.getComponent().getClassName());
        // The database maps the MD5 of the package name to the slot class, so later launches can
        // find it again.
        assertEquals(slot.getComponent().getClassName(),
                DBManager.getInstance(host).getAppClassName(MD5Util.getMD5String("com.example.notes")));
    }
}
