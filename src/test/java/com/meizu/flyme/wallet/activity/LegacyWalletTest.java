/*
 * Exercises the consent screen that the legacy wallet home shows before its content, with the
 * process reset before each test. Refusing finishes the home and leaves the permission
 * unauthorized. A second launch shows the screen again, and accepting there authorizes it. The
 * consent text's agreement link must open a page bundled in the app's assets.
 */
package com.meizu.flyme.wallet.activity;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.fragment.WalletPermissionFragment;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Looks up the consent fragment by the tag the home gives it; null here would mean the
        // home skipped the consent.
        WalletPermissionFragment consent = (WalletPermissionFragment) home.getSupportFragmentManager()
                .findFragmentByTag(WalletTabActivity.PERMISSION_FRAGMENT_TAG);
        assertNotNull(consent);
        View view = consent.getView();
        // Refusing must both close the home and leave the stored authorization off.
        view.findViewById(R.id.home_permission_refuse).performClick();
        assertTrue(home.isFinishing());
        assertFalse(PermissionAuthorizeUtil.isPermissionAuthorized(app));

        // A new home is built because the first one is finishing. With consent still not given, it
        // must show the screen again.
        home = Robolectric.buildActivity(WalletTabActivity.class).setup().get();
        FreshStart.idle();
        consent = (WalletPermissionFragment) home.getSupportFragmentManager()
                .findFragmentByTag(WalletTabActivity.PERMISSION_FRAGMENT_TAG);
        consent.getView().findViewById(R.id.home_permission_accept).performClick();
        assertTrue(PermissionAuthorizeUtil.isPermissionAuthorized(app));
    }

    @Test
    public void consentScreensAgreementLinkOpensAShippedPage() throws Exception {
        WalletTabActivity home = Robolectric.buildActivity(WalletTabActivity.class).setup().get();
        FreshStart.idle();
        TextView description = home.findViewById(R.id.tv_home_permission_description);
        Spanned text = (Spanned) description.getText();
        // Takes the first clickable span in the description and checks that it covers exactly the
        // agreement title text.
        ClickableSpan agreement = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(app.getString(R.string.wallet_agreement_title),
                text.subSequence(text.getSpanStart(agreement), text.getSpanEnd(agreement)).toString());
        // Calling onClick directly starts the page. Its url extra must point into the app's asset
        // folder.
        agreement.onClick(description);
        String url = shadowOf(app).getNextStartedActivity().getStringExtra("url");
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        // Strips the asset prefix and opens the shipped file itself, so the link must name a page
        // that exists. The file must also contain the agreement heading.
        try (InputStream page = app.getAssets().open(url.substring(prefix.length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }
    }
}
