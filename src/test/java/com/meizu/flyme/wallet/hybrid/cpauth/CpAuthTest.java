package com.meizu.flyme.wallet.hybrid.cpauth;

import android.app.Activity;

import com.meizu.sdk.auth.CpAuthException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Third-party authorisation of H5 pages (W3): only the account server's authorize links are taken
 * over, other links pass unchanged, and a taken-over link without an account token is refused
 * before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CpAuthTest {

    private static final String AUTH = "https://open-api.flyme.cn/oauth/authorize?client_id=c1&scope=cp_trust&response_type=code";

    @Test
    public void onlyAuthorizeLinksAreTakenOverAndNeedAToken() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CpAuthHelper helper = new CpAuthHelper(page);
        assertTrue(helper.isTargetUrl(AUTH));
        assertFalse(helper.isTargetUrl("https://h5.wallet.example/index.html"));

        assertEquals("https://h5.wallet.example/index.html",
                CpAuthHelper.transUrlWithToken(page, "https://h5.wallet.example/index.html", "token"));
        try {
            CpAuthHelper.transUrlWithToken(page, AUTH, "");
            fail("a link without a token must be refused");
        } catch (CpAuthException expected) {
            assertEquals(CpAuthException.ERROR_CODE_INVALID_TOKEN, expected.getCode());
        }
    }
}
