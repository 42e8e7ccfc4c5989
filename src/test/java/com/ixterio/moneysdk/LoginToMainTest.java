/*
 * Starts the wallet app through FreshStart, resolves a mzwallet link to WalletTabActivity, accepts
 * its permission prompt and checks that the login action it then starts resolves to
 * MoneyLoginActivity. The second test logs in through MoneyUi first with a wrong password, then
 * with the default credentials, opens MoneyMainActivity from the returned Intent and waits for its
 * start-up tasks to store a USD rate.
 */
package com.ixterio.moneysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.ui.logIn.MoneyLoginActivity;
import com.ixterio.moneysdk.ui.main.MoneyMainActivity;
import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.activity.WalletTabActivity;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallet's link opens the SDK's login (once the wallet's mzwallet intent-filter hands the link to WalletTabActivity);
 * a user logs in against the sign-in stand-in and lands on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginToMainTest {

    @Test
    public void theWalletLinkOpensTheLogin() throws Exception {
        Application app = FreshStart.start();
        // Grants the runtime permissions the wallet lists, so the flow does not wait on a system
        // permission prompt.
        shadowOf(app).grantPermissions(PermissionAuthorizeUtil.getRuntimePermissions());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mzwallet://com.meizu.flyme.wallet/link/bill_note_sui"));
        assertEquals(WalletTabActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        WalletTabActivity wallet = Robolectric.buildActivity(WalletTabActivity.class, link).setup().get();
        FreshStart.idle();
        wallet.findViewById(com.meizu.flyme.wallet.mz.R.id.home_permission_accept).performClick();
        FreshStart.idle();
        Intent opened;
        // Drains recorded starts in order until one carries the login action; earlier starts are
        // skipped, and null means none carried it.
        do {
            opened = shadowOf(wallet).getNextStartedActivity();
        } while (opened != null && !"com.ixterio.moneysdk.login".equals(opened.getAction()));
        assertNotNull(opened);
        assertEquals(MoneyLoginActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneLeadsToTheHomeScreen() throws Exception {
        MoneySDK.init(FreshStart.start());
        // A refused login gives null and toasts the failure message checked next.
        assertNull(MoneyUi.logIn("alice", "wrong-pass"));
        assertEquals("登录失败，请检查用户名和密码", MoneyUi.lastToast());

        // The no-argument logIn yields the Intent the home screen is built from.
        ActivityController<MoneyMainActivity> main = Robolectric.buildActivity(MoneyMainActivity.class, MoneyUi.logIn()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.get().findViewById(R.id.mainll_main));
        // the home's start-up tasks fetch the exchange rates from the pull host's stand-in
        for (int i = 0; i < 400 && MoneyDatabase.getInstance().getRate("USD") == 1.0; i++) {
            Thread.sleep(50);
        }
        assertEquals(7.12, MoneyDatabase.getInstance().getRate("USD"), 0.001);
        // closing the home starts its exit sync
        main.pause().stop().destroy();
        MoneyUi.letTasksAnswer();
    }
}
