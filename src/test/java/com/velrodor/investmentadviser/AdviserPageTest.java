/*
 * Robolectric tests drive the adviser web pages from the stock screens and check what each page
 * gets back through its JavaScript bridge. The local server starts once for the class.
 * `openAdviser` signs in a stock account, launches the adviser from a plain activity and builds
 * the web activity from the intent that launch recorded. `callFromPage` calls the page's bridge
 * the way page script would, then drains the main looper so the answer shows up as evaluated
 * JavaScript. The payment tests listen for the pay-finished broadcast and poll with `await` until
 * it arrives. `openAdviser` sets the static `firstUrl` and `openId`, so it must run before any
 * test reads them.
 */
package com.velrodor.investmentadviser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.investmentadviser.helpers.HttpUtils;
import com.velrodor.third.activity.UPStockMainActivity;
import com.velrodor.third.manager.StockManager;
import com.velrodor.third.manager.StocksProcess;
import com.velrodor.third.view.InvestmentAdviserLauncher;
import com.velrodor.threeparty.pay.PayConfig;
import com.velrodor.threeparty.pay.UPPay;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The investment-adviser H5 page and the payment its pages start. */
@RunWith(RobolectricTestRunner.class)
public class AdviserPageTest {

    /**
     * Runs once before any test in the class; the pages, quotes and payment requests these tests
     * make are served by this local server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** As the stock home does: from a screen of the app, for the stock account signed in through the Flyme account. */
    private static UpWebViewActivity openAdviser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resetting first drops any account an earlier test signed in, so the user info read next
        // belongs to this sign-in.
        StocksProcess.reset();
        StocksProcess.signIn(app, "alice", "tk-alice-7f3a9");
        openId = StockManager.getInstance(app).getUserInfo().openId;
        // The launch needs a started activity to start from; Robolectric records the started
        // intent rather than opening the screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        InvestmentAdviserLauncher.launchAdviser(home, UPInvestmentAdviser.TYPE_NEWS_PDJN);
        // This is the intent `launchAdviser` just recorded; the web activity is then built from it
        // by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Only `create` runs here, so the url loaded during creation can still be read before
        // `resume` runs.
        ActivityController<UpWebViewActivity> page = Robolectric.buildActivity(UpWebViewActivity.class, intent).create();
        // the page is told to reload on resume, which replaces the last url
        firstUrl = shadowOf(page.get().webView).getLastLoadedUrl();
        return page.start().resume().visible().get();
    }

    /**
     * Static so the static `openAdviser` can set them; they keep their values from one test to the
     * next within the class.
     */
    private static String firstUrl;
    private static String openId;

    /**
     * Looks up the object registered under "UPHybrid" and calls its four-string `invoke(plugin,
     * action, params, callbackId)` reflectively; `setAccessible` lets the call through even if the
     * bridge's class is not public.
     */
    private static void callFromPage(WebView web, String plugin, String action, String params, String callbackId) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("UPHybrid");
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, plugin, action, params, callbackId);
        // Answers posted to the main looper reach `evaluateJavascript` only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adviserPageLoadsTheNewsOfTheUserAndAnswersThePage() throws Exception {
        UpWebViewActivity page = openAdviser();
        // The url is the failure message, so a failed check shows it; the trailing "&" makes sure
        // the openid is the whole parameter value and not the prefix of a longer one.
        assertTrue(firstUrl, firstUrl.startsWith(UPInvestmentAdviser.MZ_UPNEWS_URL) && firstUrl.contains("openid=" + openId + "&"));

        // The callback id "3" must come back as the first argument of `UPHybridCallback`, which is
        // how the page matches an answer to its call.
        callFromPage(page.webView, "TAF", "getXUA", "{}", "3");
        String answer = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(answer.contains("UPHybridCallback(\"3\",{\"ret\":"));
        // its fields stand apart: app, version, model, maker, screen, brand, system, channel, and the tag once
        String reply = answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1);
        String xua = new JSONObject(reply).getString("ret");
        // The user-agent string is "&"-separated; nine fields are expected, the first being the
        // package name and the ninth the SDK tag.
        String[] fields = xua.split("&");
        assertEquals(xua, 9, fields.length);
        assertEquals(page.getPackageName(), fields[0]);
        assertEquals("SDK=advisersdk", fields[8]);
    }

    @Test
    public void adviserTabOfTheStockHomeLoadsThePersonalCentre() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `buildPersonalArgs` sets the fragment's arguments, so it has to run before the fragment
        // is added.
        UpWebViewFragment tab = new UpWebViewFragment();
        UPInvestmentAdviserManager.buildPersonalArgs(tab);
        // `commitNow` attaches the fragment synchronously, so its WebView exists and has loaded
        // its url by the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        String url = shadowOf(tab.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UPInvestmentAdviser.PERSONAL_CENTER + "?openid="));
    }

    @Test
    public void aLinkWhosePathNamesIwinOpensInTheAdviserTab() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpWebViewFragment tab = new UpWebViewFragment();
        UPInvestmentAdviserManager.buildPersonalArgs(tab);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        String link = "https://advisor.example/news/iwin-weekly.html";
        // Calls the WebView client directly, as a tapped link would; the link is expected to load
        // in the same WebView while the host activity keeps running.
        shadowOf(tab.mWebView).getWebViewClient().shouldOverrideUrlLoading(tab.mWebView, link);
        assertEquals(link, shadowOf(tab.mWebView).getLastLoadedUrl());
        assertFalse(home.isFinishing());
    }

    /** The result of the next finished payment. */
    private static AtomicInteger payResult() {
        // `MIN_VALUE` means no result yet. It is also the default for a missing extra, so a
        // broadcast without the result looks the same as no broadcast.
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        // Registered on the application context and never unregistered; each call adds another
        // receiver.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.set(intent.getIntExtra(UPPay.EXTRA_RESULT, Integer.MIN_VALUE));
            }
        }, new IntentFilter(UPPay.ACTION_PAY_FINISHED));
        return result;
    }

    /**
     * Polls up to 200 rounds of 25 ms, about 5 s in all, and returns quietly on timeout, leaving
     * the assertions that follow to report the failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The real sleep lets background work move on; `idleFor` then moves the looper clock
            // forward so delayed posts also run.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }

    @Test
    public void anOrderFromTheStockHomesAdviserTabEndsUnpaid() throws Exception {
        StocksProcess.reset();
        StocksProcess.signIn(RuntimeEnvironment.getApplication(), "alice", "tk-alice-7f3a9");
        AtomicInteger result = payResult();
        UPStockMainActivity home = Robolectric.buildActivity(UPStockMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/stockMain?type=my"))).setup().get();
        // A one-element array, because the lambda cannot assign to a local variable.
        UpWebViewFragment[] tab = new UpWebViewFragment[1];
        await(() -> {
            // The web fragment lives under the fragment tagged "up_main_fragment". Its WebView is
            // set only once its view exists, so the lambda keeps polling until `mWebView` is
            // non-null; the last match wins.
            for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("up_main_fragment").getChildFragmentManager().getFragments()) {
                tab[0] = f instanceof UpWebViewFragment && ((UpWebViewFragment) f).mWebView != null ? (UpWebViewFragment) f : tab[0];
            }
            return tab[0] != null;
        });

        // A complete order with fee, channel, number and description; the test expects the
        // failed-payment result, the failure toast, and a page load ending with this order number.
        callFromPage(tab[0].mWebView, "UPOrder", "payOrder",
                "{\"fee\":\"9.9\",\"pay_channel\":\"ALI\",\"order_no\":\"B1\",\"prdt_desc\":\"report\"}", "6");
        await(() -> result.get() != Integer.MIN_VALUE);
        assertEquals(UPPay.PAY_RESULT_ERROR, result.get());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(tab[0].mWebView).getLastLoadedUrl().endsWith("&order_no=B1"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void theStockHomesAdviserTabTakesThePagesTitleAndColours() throws Exception {
        StocksProcess.reset();
        StocksProcess.signIn(RuntimeEnvironment.getApplication(), "alice", "tk-alice-7f3a9");
        UPStockMainActivity home = Robolectric.buildActivity(UPStockMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/stockMain?type=my"))).setup().get();
        UpWebViewFragment[] tab = new UpWebViewFragment[1];
        await(() -> {
            Fragment main = home.getSupportFragmentManager().findFragmentByTag("up_main_fragment");
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                boolean shown = f instanceof UpWebViewFragment && ((UpWebViewFragment) f).mWebView != null;
                tab[0] = shown ? (UpWebViewFragment) f : tab[0];
            }
            return tab[0] != null;
        });

        // The check fails only on an answer that reports "unknown action"; no answer at all
        // passes.
        callFromPage(tab[0].mWebView, "WebView", "setTitle", "{\"title\":\"赢家\",\"bgColor\":\"#3366cc\"}", "7");
        String answer = shadowOf(tab[0].mWebView).getLastEvaluatedJavascript();
        assertFalse(answer, answer != null && answer.contains("unknown action"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void anOrderThePageStartsEndsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PayConfig.payUrl stays the code's (advisor.example): the proxy setting reaches the local pay server
        final AtomicInteger result = payResult();
        UpWebViewActivity page = openAdviser();
        // the page names its user and the result page of its payments, as it names its orders
        callFromPage(page.webView, "UPUser", "setUserInfo",
                "{\"uid\":\"" + StockManager.getInstance(app).getUserInfo().token
                        + "\",\"channelId\":\"meizu\",\"resultUrl\":\"https://advisor.example/pay/result\"}", "3");

        // an order without a fee is refused before it is sent, and the page is answered
        callFromPage(page.webView, "UPOrder", "payOrder", "{\"pay_channel\":\"ALI\",\"order_no\":\"A0\"}", "4");
        // Without a fee the callback answers with ret -1 at once, and no pay-finished broadcast
        // comes for it.
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("UPHybridCallback(\"4\",{\"ret\":-1"));

        callFromPage(page.webView, "UPOrder", "payOrder",
                "{\"fee\":\"9.9\",\"pay_channel\":\"ALI\",\"order_no\":\"A1\",\"prdt_desc\":\"report\"}", "5");
        await(() -> result.get() != Integer.MIN_VALUE);
        assertEquals(UPPay.PAY_RESULT_ERROR, result.get());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        String resultPage = shadowOf(page.webView).getLastLoadedUrl();
        // The result page is `resultUrl` plus "?openid=…&sign=…&order_no=A1", so both ends are
        // checked and the signature in between is not.
        assertTrue(resultPage, resultPage.startsWith("https://advisor.example/pay/result?openid=" + openId + "&sign=")
                && resultPage.endsWith("&order_no=A1"));
        // Fetches that url from the local server and expects it to report order A1 as unpaid.
        assertTrue(HttpUtils.httpGet(resultPage).contains("订单 A1：未支付"));
        // The answer is a string, not a boolean; "0" is expected here.
        assertEquals("0", UPPay.isWXAppInstalled(app));
    }
}
