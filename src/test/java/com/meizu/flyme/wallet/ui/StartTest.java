/*
 * Walks the app's start through SplashActivity: the launcher intent, the consent dialog refused
 * and then granted, the set-up that follows, and the home intent carrying the caller's tab extras.
 * It also covers the hot-start splash that opens when a screen returns to the foreground once the
 * remote config is loaded. launch builds the splash from an intent and idles the looper, and
 * consentDialog reads the latest dialog. AppManager's current activity is cleared before and after
 * every test.
 */
package com.meizu.flyme.wallet.ui;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.ViewRecorder;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.base.RunApplication;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.mini.keeper.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: Application, launcher splash, consent, set-up, home; and the hot-start splash. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshStart.start();
        // Called here as well as after each test, so a test never begins with a current activity
        // left over from another.
        clearAppState();
    }

    /** app-wide state that outlives a test: no screen in front */
    @After
    public void clearAppState() {
        // AppManager is reached through a static getInstance and keeps its state between tests in
        // one run, so its current activity is reset by hand.
        AppManager.getInstance().setCurrentActivity(null);
    }

    private SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        FreshStart.idle();
        return splash;
    }

    /**
     * Assumes the latest dialog is the support AlertDialog; the cast fails on any other kind of
     * dialog.
     */
    private static AlertDialog consentDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launcherAsksConsentThenSetsUpAndOpensTheHome() {
        // The application object must be a RunApplication and the WalletApplication instance an
        // InitApp, and the launcher entry must resolve to the splash.
        assertTrue(app instanceof RunApplication);
        assertTrue(WalletApplication.getInstance() instanceof InitApp);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        // refused: the splash closes, nothing is stored, no home
        SplashActivity splash = launch(launcher);
        // Pressing the negative button refuses consent.
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FreshStart.idle();
        assertTrue(splash.isFinishing());
        assertFalse(PermissionAuthorizeUtil.isPermissionAuthorized(app));
        assertNull(shadowOf(app).getNextStartedActivity());

        // given: set-up runs and the home opens on the tab the caller named
        SplashActivity.newInstance(app, "loan", true, 3);
        Intent started = shadowOf(app).getNextStartedActivity();
        splash = launch(started);
        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FreshStart.idle();
        assertTrue(PermissionAuthorizeUtil.isPermissionAuthorized(app));
        // A positive InitApp.initTime is taken as the sign that set-up ran after the positive
        // button.
        assertTrue("set-up ran after consent", InitApp.initTime > 0);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("loan", home.getStringExtra(MainActivity.EXTRA_TAB_TYPE_NAME));
        assertEquals(3, home.getIntExtra(MainActivity.EXTRA_FEED_TAB_ID, 0));
        assertTrue(home.getBooleanExtra(MainActivity.EXTRA_CLICK_BORROW, false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backInTheForegroundTheAppShowsTheServersHotStartAd() throws Exception {
        LocalServer.start();
        ConfigUtils.getInstance().getConfigRemoteIfNeed(app);
        // Waits until the config bean has arrived from the server before the screen is brought to
        // the foreground.
        assertTrue(ViewRecorder.waitUntil(() -> ConfigUtils.getInstance().getConfigBean() != null));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        // The plain activity is made current before start() brings it to the foreground; that
        // start must lead the app to open the splash with CODE_HOT_START.
        AppManager.getInstance().setCurrentActivity(screen.get());
        screen.start();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(SplashActivity.CODE_HOT_START, splash.getIntExtra("splash_code", 0));
    }

    @Test
    public void hotStartSplashClosesOverTheScreenBelow() {
        // Consent is stored first, so the splash must show no dialog and must finish without
        // starting the home.
        PermissionAuthorizeUtil.authorizePermission(app);
        SplashActivity.newInstance(app, SplashActivity.CODE_HOT_START, null);
        SplashActivity splash = launch(shadowOf(app).getNextStartedActivity());
        assertNull("no consent asked again", ShadowDialog.getLatestDialog());
        assertTrue(splash.isFinishing());
        assertNull("no home over the screen below", shadowOf(app).getNextStartedActivity());
    }
}
