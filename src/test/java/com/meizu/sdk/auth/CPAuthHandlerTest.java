/*
 * Gives CPAuthHandler an IHttpClient lambda, SERVER, that builds its reply from the posted
 * parameters, so the expected redirect can be written in the test. A matching authorize URL is
 * exchanged for the decoded redirect, and any other URL comes back as given. An empty token
 * throws, and a non-200 reply keeps the URL unless debug is on, in which case it throws.
 */
package com.meizu.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Pair;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CPAuthHandlerTest {

    /** Answers like the authorize server: the redirect carries a code made from the token and state. */
    private static final IHttpClient SERVER = (url, params, headers) -> {
        // Parameters not named here are ignored; a missing one appears as the text null in the
        // redirect.
        String token = null, state = null, redirect = null;
        for (Pair<String, String> p : params) {
            if (p.first.equals(CPAuthHandler.PARAM_KEY_TRUST_TOKEN)) token = p.second;
            if (p.first.equals("state")) state = p.second;
            if (p.first.equals("redirect_uri")) redirect = p.second;
        }
        String target = redirect + "?code=c-" + token + "&state=" + state;
        return new JSONObject().put("code", 200).put("message", "")
                .put("value", new JSONObject().put("redirectUri", URLEncoder.encode(target, "UTF-8"))).toString();
    };

    @Test
    public void authorizeUrlIsExchangedForRedirect() throws Exception {
        CPAuthHandler handler = new CPAuthHandler(null, SERVER);
        String url = "https://open-api.flyme.cn/oauth/authorize?response_type=code&scope=cp_trust"
                + "&redirect_uri=https://cp.example/cb&state=a%20b";
        assertTrue(handler.isTargetUrl(url));
        // The expected redirect has code c- followed by the token, and the state a%20b written as
        // a+b.
        assertEquals("https://cp.example/cb?code=c-tok&state=a+b", handler.handleUrl(url, "tok"));
        assertEquals("https://other/page", handler.handleUrl("https://other/page", "tok"));
    }

    @Test
    public void missingTokenThrowsAndServerErrorKeepsUrlInRelease() throws Exception {
        String url = "https://open-api.flyme.cn/oauth/authorize?response_type=code&scope=cp_trust";
        try {
            // An empty token is refused with CpAuthException.
            new CPAuthHandler(null, SERVER).handleUrl(url, "");
            fail();
        } catch (CpAuthException expected) {
        }
        CPAuthHandler failing = new CPAuthHandler(null,
                (u, p, h) -> new JSONObject().put("code", 401).put("message", "bad").toString());
        // With debug off, a reply with code 401 leaves the URL unchanged; after setDebug(true) the
        // same reply throws.
        assertEquals(url, failing.handleUrl(url, "tok"));
        failing.setDebug(true);
        try {
            failing.handleUrl(url, "tok");
            fail();
        } catch (CpAuthException expected) {
        }
    }
}
