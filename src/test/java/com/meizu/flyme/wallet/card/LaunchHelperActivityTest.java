/*
 * Drives LaunchHelperActivity with ACTION_VIEW deep links and checks which activity it starts and
 * with which extras. Every case goes through route. route builds the router with the link,
 * requires it to be finishing after setup, and returns the next started activity recorded on the
 * application shadow, or null when nothing was started.
 */
package com.meizu.flyme.wallet.card;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meizu.flyme.wallet.card.activity.CmGameActivity;
import com.meizu.flyme.wallet.card.activity.GameCenterActivity;
import com.meizu.flyme.wallet.card.activity.LaunchHelperActivity;
import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.card.activity.SecurityScanActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;

import com.meizu.flyme.wallet.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet:// deep-link router: each link opens its page and the router closes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchHelperActivityTest {

    /** Each test starts the wallet afresh (its Application keeps statics across tests). */
    @Before
    public void freshStart() throws Exception {
        FreshStart.start();
    }

    private Intent route(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the queue makes the returned intent belong to this link only. Without it, a
        // start left from an earlier route call in the same test would be returned, and the null
        // check for another host could fail.
        shadowOf(app).clearNextStartedActivities();
        LaunchHelperActivity activity = Robolectric.buildActivity(LaunchHelperActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The router must close itself during setup whether or not it found a target. The check
        // comes before the started intent is read, so a router that stays open fails even when its
        // routing was right.
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pagesOpenTheirScreens() {
        Intent game = route("wallet://com.haosheng.wallet/page?pageName=gameCenterPage");
        assertEquals(GameCenterActivity.class.getName(), game.getComponent().getClassName());

        Intent scan = route("wallet://com.haosheng.wallet/page?pageName=securityScanPage&type=2");
        assertEquals(SecurityScanActivity.class.getName(), scan.getComponent().getClassName());
        // The type query value reaches the scan screen as a CardRiskBean under EXTRA_RISK, so
        // type=2 must come back as check type 2.
        assertEquals(2, ((CardRiskBean) scan.getSerializableExtra(SecurityScanActivity.EXTRA_RISK)).getCheckType());

        Intent home = route("wallet://com.haosheng.wallet/page?pageName=securityHomePage&type=0");
        assertEquals(SecurityHomeActivity.class.getName(), home.getComponent().getClassName());

        Intent cm = route("wallet://com.haosheng.wallet/page?pageName=cmGameCenterPage&gameId=g7");
        assertEquals(CmGameActivity.class.getName(), cm.getComponent().getClassName());
        // The gameId query value is passed on as the game_id extra.
        assertEquals("g7", cm.getStringExtra("game_id"));
    }

    @Test
    public void linkOpensTheInAppBrowserAndOtherHostsAreIgnored() {
        // The url parameter is percent-encoded in the link, and the extra must carry it decoded.
        Intent web = route("wallet://com.haosheng.wallet/link?clickType=1&url=https%3A%2F%2Fwallet.example%2Fa.html");
        assertNotNull(web);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://wallet.example/a.html", web.getStringExtra("url"));

        // This link has the same path and pageName as the game center case but a different host,
        // so no activity may start and route returns null.
        assertNull(route("wallet://other.host/page?pageName=gameCenterPage"));
    }
}
