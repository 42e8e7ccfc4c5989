package com.velrodor.investmentadviser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.threeparty.pay.PayConfig;
import com.velrodor.threeparty.pay.UPPay;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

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

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    /** As the stock home does: from a screen of the app. */
    private static UpWebViewActivity openAdviser() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UPInvestmentAdviserManager.setUID("u1");
        UPInvestmentAdviserManager.setNewsType(UPInvestmentAdviser.TYPE_NEWS_PDJN);
        UPInvestmentAdviserManager.setToPay(false);
        UPInvestmentAdviserManager.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<UpWebViewActivity> page = Robolectric.buildActivity(UpWebViewActivity.class, intent).create();
        // the page is told to reload on resume, which replaces the last url
        firstUrl = shadowOf(page.get().webView).getLastLoadedUrl();
        return page.start().resume().visible().get();
    }

    private static String firstUrl;

    private static void callFromPage(WebView web, String plugin, String action, String params, String callbackId) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("UPHybrid");
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, plugin, action, params, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adviserPageLoadsTheNewsOfTheUserAndAnswersThePage() throws Exception {
        UpWebViewActivity page = openAdviser();
        assertTrue(firstUrl, firstUrl.startsWith(UPInvestmentAdviser.MZ_UPNEWS_URL) && firstUrl.contains("u1"));

        callFromPage(page.webView, "TAF", "getXUA", "{}", "3");
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("UPHybridCallback(\"3\",{\"ret\":"));
    }

    @Test
    public void adviserTabOfTheStockHomeLoadsThePersonalCentre() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpWebViewFragment tab = new UpWebViewFragment();
        UPInvestmentAdviserManager.buildPersonalArgs(tab);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        String url = shadowOf(tab.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UPInvestmentAdviser.PERSONAL_CENTER + "?openid="));
    }

    @Test
    public void anOrderThePageStartsEndsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PayConfig.payUrl stays the code's (advisor.example): the proxy setting reaches the local pay server
        final AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.set(intent.getIntExtra(UPPay.EXTRA_RESULT, Integer.MIN_VALUE));
            }
        }, new IntentFilter(UPPay.ACTION_PAY_FINISHED));
        UpWebViewActivity page = openAdviser();

        // an order without a fee is refused before it is sent, and the page is answered
        callFromPage(page.webView, "UPOrder", "payOrder", "{\"pay_channel\":\"ALI\",\"order_no\":\"A0\"}", "4");
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("UPHybridCallback(\"4\",{\"ret\":-1"));

        callFromPage(page.webView, "UPOrder", "payOrder",
                "{\"fee\":\"9.9\",\"pay_channel\":\"ALI\",\"order_no\":\"A1\",\"prdt_desc\":\"report\"}", "5");
        for (int i = 0; i < 200 && result.get() == Integer.MIN_VALUE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(UPPay.PAY_RESULT_ERROR, result.get());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        String resultPage = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(resultPage, resultPage.contains("openid=u1&sign=") && resultPage.endsWith("&order_no=A1"));
        assertEquals("0", UPPay.isWXAppInstalled(app));
    }
}
