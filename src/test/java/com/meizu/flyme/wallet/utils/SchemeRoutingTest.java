/*
 * Checks that SchemeUtils.parseSchemeData turns mzwallet links on the wallet host into intents.
 * Some routes are checked by their action and extras, others by the activity the package manager
 * resolves them to, and links with another scheme or host give null.
 */
package com.meizu.flyme.wallet.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Deep-link routing by the scheme and path strings. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRoutingTest {

    @Test
    public void stepInsuranceLinkOpensTheStepScreen() {
        Intent intent = SchemeUtils.parseSchemeData(Uri.parse("mzwallet://com.meizu.flyme.wallet/link/insurance_step"));
        assertEquals("com.meizu.flyme.wallet.insurance.step", intent.getAction());
        assertEquals("com.meizu.flyme.wallet", intent.getStringExtra("start_source"));
    }

    /**
     * Resolves the routed intent against the test application's package manager and returns the
     * matching activity's class name, or null when nothing resolves, so a test can assert on the
     * screen rather than on intent fields.
     */
    private static String target(String link) {
        Intent intent = SchemeUtils.parseSchemeData(Uri.parse(link));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void h5AndRechargeH5LinksOpenTheirPages() {
        assertEquals("com.meizu.flyme.wallet.hybrid.WalletHybridActivity",
                target("mzwallet://com.meizu.flyme.wallet/link/h5?url=https%3A%2F%2Fpage.example%2F"));
        assertEquals("sdk.meizu.traffic.SingleSellerWrapperActivity",
                target("mzwallet://com.meizu.flyme.wallet/link/recharge_h5?url=https%3A%2F%2Fpage.example%2F"));
    }

    @Test
    public void financeDetailLinkPassesOnItsOwnParameters() {
        String link = "mzwallet://com.meizu.flyme.wallet/link/finance_detail";
        String page = "https://finance.example/html/financial/productAbout.html";
        // The business parameter is not passed on to the page URL while id is appended; with no
        // query at all the bare page URL comes back.
        assertEquals(page + "?id=7",
                SchemeUtils.parseSchemeData(Uri.parse(link + "?business=finance&id=7")).getStringExtra("url"));
        assertEquals(page, SchemeUtils.parseSchemeData(Uri.parse(link)).getStringExtra("url"));
    }

    @Test
    public void otherSchemesOrHostsAreNotRouted() {
        // Scheme and host are both checked: the first link differs only in its scheme, the second
        // only in its host.
        assertNull(SchemeUtils.parseSchemeData(Uri.parse("https://com.meizu.flyme.wallet/link/insurance_step")));
        assertNull(SchemeUtils.parseSchemeData(Uri.parse("mzwallet://other.app/link/insurance_step")));
    }
}
