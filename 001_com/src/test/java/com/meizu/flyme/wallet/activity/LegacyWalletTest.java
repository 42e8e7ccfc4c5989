package com.meizu.flyme.wallet.activity;

import android.app.Application;
import android.view.View;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.fragment.WalletPermissionFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The legacy wallet home (the scheme's path_home) behind its consent screen. */
@RunWith(RobolectricTestRunner.class)
public class LegacyWalletTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshStart.start();
    }

    @Test
    public void consentScreenGuardsTheWalletHome() {
        WalletTabActivity home = Robolectric.buildActivity(WalletTabActivity.class).setup().get();
        FreshStart.idle();
        WalletPermissionFragment consent = (WalletPermissionFragment) home.getSupportFragmentManager()
                .findFragmentByTag(WalletTabActivity.PERMISSION_FRAGMENT_TAG);
        assertNotNull(consent);
        View view = consent.getView();
        view.findViewById(R.id.home_permission_refuse).performClick();
        assertTrue(home.isFinishing());
        assertFalse(PermissionAuthorizeUtil.isPermissionAuthorized(app));

        home = Robolectric.buildActivity(WalletTabActivity.class).setup().get();
        FreshStart.idle();
        consent = (WalletPermissionFragment) home.getSupportFragmentManager()
                .findFragmentByTag(WalletTabActivity.PERMISSION_FRAGMENT_TAG);
        consent.getView().findViewById(R.id.home_permission_accept).performClick();
        assertTrue(PermissionAuthorizeUtil.isPermissionAuthorized(app));
    }
}
