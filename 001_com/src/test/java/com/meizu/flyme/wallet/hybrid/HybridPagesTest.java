package com.meizu.flyme.wallet.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;

import com.meizu.flyme.wallet.hybrid.view.WalletWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet H5 page (W1) opens in its host with the bridge fragment, and the plain web page (W2)
 * is found by its action and shows the caller's title.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest {

    @Test
    public void hybridPageOpensWithItsFragment() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WalletHybridHelper.startHybridPage(caller, "https://h5.wallet.example/index.html", "{}", "余额", "page_ecash_main");

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WalletHybridActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("page_ecash_main", started.getStringExtra("page_name"));

        WalletHybridActivity page = Robolectric.buildActivity(WalletHybridActivity.class, started).setup().get();
        boolean hosted = false;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            hosted |= f instanceof WalletHybridFragment && f.getView() != null;
        }
        assertTrue(hosted);
    }

    @Test
    public void h5LinkShowsItsTitleName() {
        Intent link = com.meizu.flyme.wallet.utils.SchemeUtils.parseSchemeData(android.net.Uri.parse(
                "mzwallet://com.meizu.flyme.wallet/link/h5?url=https%3A%2F%2Fh5.wallet.example%2Fcoupon.html&titleName=%E9%A2%86%E5%88%B8"));
        link.setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        WalletHybridActivity page = Robolectric.buildActivity(WalletHybridActivity.class, link).setup().get();
        assertEquals("领券", String.valueOf(page.getSupportActionBar().getTitle()));
    }

    @Test
    public void webPageIsFoundByActionAndShowsTheTitle() {
        Intent intent = WalletWebActivity.newIntent("https://h5.wallet.example/help.html", false, true, null, "帮助");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(WalletWebActivity.class.getName(), target.activityInfo.name);

        WalletWebActivity page = Robolectric.buildActivity(WalletWebActivity.class, intent).setup().get();
        assertEquals("帮助", String.valueOf(page.getSupportActionBar().getTitle()));
    }
}
