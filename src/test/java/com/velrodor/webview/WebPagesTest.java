/*
 * Opens the SDK's web and PDF activities from intents and links, against the local HTTP server
 * started once for the class, and checks what they load and start. The hybrid page is driven from
 * the test side: callFromPage calls the UPHybrid bridge object the WebView registered, the same
 * entry a page script uses, and the shadow WebView records the JavaScript the activity sends back.
 * The PDF tests wait on the main looper until the viewer finishes or shows a toast, then inspect
 * the file in the external cache and the view intent it started.
 */
package com.velrodor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mini.keeper.stubs.LocalServer;
import com.velrodor.common.SchemeRouter;
import com.velrodor.upstocksdk.R;
import com.meizu.flyme.wallet.FreshStart;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The SDK's generic web pages (a web link, the plain page) and its PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Every page and PDF the tests ask for sits under this path on the local server.
     */
    private static final String BASE = "http://localhost:" + LocalServer.HTTP_PORT + "/adviser/";

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Runs before every test so no test sees file-provider roots kept from an earlier one.
        FreshStart.forgetFileProviderRoots();
    }

    /** What a page's script does: UPHybrid.invoke(plugin, action, params, callbackId). */
    static void callFromPage(WebView web, String plugin, String action, String params, String callbackId) throws Exception {
        // The shadow returns the object the activity registered as UPHybrid; its invoke method is
        // found by reflection because its class is not known here, and the looper is idled so
        // anything the call posts to the main thread has run when the caller asserts.
        Object bridge = shadowOf(web).getJavascriptInterface("UPHybrid");
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class, String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, plugin, action, params, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void webLinkOpensTheHybridPageWhichLoadsItAndAnswersThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SchemeRouter.openLink(app, BASE + "index.html");
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(UPWebViewActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Activity page = Robolectric.buildActivity(UPWebViewActivity.class, link).setup().get();
        WebView web = page.findViewById(R.id.uphybrid_web_view);
        // The hybrid page loads the link's URL with hidesr=1 appended as a query parameter, and
        // sends the X-UP-LOGIN and X-XUA headers with it.
        assertEquals(BASE + "index.html?hidesr=1", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertTrue(headers.containsKey("X-UP-LOGIN"));
        assertTrue(headers.containsKey("X-XUA"));

        // Callback id "7" comes back in the answer the activity evaluates in the page, with null
        // as its result.
        callFromPage(web, "WebView", "setTitle", "{\"title\":\"Quotes\",\"subtitle\":\"SH\"}", "7");
        assertEquals("Quotes", ((TextView) page.findViewById(R.id.uphybrid_title)).getText().toString());
        assertEquals("SH", ((TextView) page.findViewById(R.id.uphybrid_subtitle)).getText().toString());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("UPHybridCallback(\"7\",null)"));

        // A login-state broadcast is forwarded into the page as a userChange event of the UPUser
        // plugin.
        app.sendBroadcast(new Intent("USER_LOGIN_STATE_CHANGE_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("UPHybridEvent(\"UPUser\",\"userChange\","));
    }

    @Test
    public void aWebLinkWithoutItsUrlOpensAnEmptyPage() {
        Application app = RuntimeEnvironment.getApplication();
        SchemeRouter.openLink(app, "velrodor://web");
        Intent link = shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UPWebViewActivity.class, link).setup().get();
        // With no url parameter the page loads nothing at all.
        assertNull(shadowOf((WebView) page.findViewById(R.id.uphybrid_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aRotatedWebPageShowsOneWebView() {
        Application app = RuntimeEnvironment.getApplication();
        SchemeRouter.openLink(app, BASE + "index.html");
        ActivityController<UPWebViewActivity> page =
                Robolectric.buildActivity(UPWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // After recreation the content view holds one child, so the rebuilt activity does not add
        // a second WebView beside the first.
        page.recreate();
        assertEquals(1, ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void plainWebPageLoadsTheUrlOfItsLink() {
        // This is the plain web activity of another package; the URL is encoded into the url query
        // parameter and is loaded exactly as given, with nothing appended.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.velrodor.common.webview.UPWebViewActivity.class)
                .setData(Uri.parse("velrodor://web?url=" + Uri.encode(BASE + "index.html")));
        Activity page = Robolectric.buildActivity(com.velrodor.common.webview.UPWebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.uphybrid_web_view);
        assertEquals(BASE + "index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPdfThatCannotBeDownloadedIsReportedAndNotKept() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPPDFViewerActivity2.class).putExtra("url", BASE + "missing.pdf");
        UPPDFViewerActivity2 viewer = Robolectric.buildActivity(UPPDFViewerActivity2.class, intent).setup().get();
        // Waits up to 5 s (200 rounds of 25 ms) for the download to fail and post its toast.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, viewer.loadView.getVisibility());
        // The failed download leaves no file under pdf/ in the external cache.
        assertFalse(new File(viewer.getExternalCacheDir(), "pdf/missing.pdf").exists());
    }

    @Test
    public void pdfIsDownloadedAndHandedToAViewer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // PdfLauncher starts the viewer intent; the viewer downloads the file, starts an app to
        // show it and finishes itself.
        PdfLauncher.launch(app, BASE + "report.pdf");
        Intent intent = shadowOf(app).getNextStartedActivity();
        UPPDFViewerActivity2 viewer = Robolectric.buildActivity(UPPDFViewerActivity2.class, intent).setup().get();
        for (int i = 0; i < 200 && !viewer.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(viewer.isFinishing());
        File file = new File(viewer.getExternalCacheDir(), "pdf/report.pdf");
        // ISO-8859-1 maps each byte to one char, so the first four bytes of the file can be
        // compared with the PDF signature.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
    }

    @Test
    public void pdfIsHandedToAViewerThroughTheAppsProvider() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UPPDFViewerActivity.class)
                .putExtra("url", BASE + "report.pdf");
        UPPDFViewerActivity viewer = Robolectric.buildActivity(UPPDFViewerActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !viewer.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(viewer.isFinishing());
        // The view intent carries a content URI whose last segment is the Java String.hashCode of
        // the full URL, which can be negative and then begins with a minus sign.
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        // another app reads the file through the app's provider, by the permission the intent grants
        assertEquals("content://" + viewer.getPackageName() + ".fileprovider/stocks_pdf/"
                + (BASE + "report.pdf").hashCode(), open.getData().toString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
