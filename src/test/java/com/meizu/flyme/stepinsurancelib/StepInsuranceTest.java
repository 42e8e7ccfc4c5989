/*
 * Drives the step-insurance screens under Robolectric. The setup screen first sends the user to
 * the store for the pedometer app. Once that package is registered and its provider reports a
 * signed-in user, the next resume finishes the screen with RESULT_OK. The step page is reached by
 * its intent action, registers a JavaScript bridge on its WebView, and shows its retry view when
 * sign-in fails. PedometerProvider is the fake provider that the first test binds to the
 * pedometer's authority.
 */
package com.meizu.flyme.stepinsurancelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.flyme.stepinsurancelib.activity.PedoEnvSetupActivity;
import com.meizu.flyme.stepinsurancelib.activity.PedoMainActivity;
import com.meizu.flyme.wallet.pedo.WalletPedoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StepInsuranceTest {

    /** The pedometer app's provider: one signed-in user. */
    public static class PedometerProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets a single user_id column, whatever the selection. Only URIs whose path
         * ends in "user" get the one row "u-7", so any other path reads as having no user.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"user_id"});
            if (uri.getPath().endsWith("user")) c.addRow(new Object[] {"u-7"});
            return c;
        }
        /**
         * Writes are not modelled: each returns null or zero rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void setupAsksForThePedometerThenPassesOnceItIsThere() {
        // setup() runs create, start and resume, so the screen is already showing its
        // not-installed state before the checks below.
        ActivityController<PedoEnvSetupActivity> controller = Robolectric.buildActivity(PedoEnvSetupActivity.class).setup();
        PedoEnvSetupActivity activity = controller.get();
        Button next = (Button) activity.findViewById(R.id.sil_btn_next);
        assertEquals(activity.getString(R.string.sil_install_pedo_next), next.getText().toString());
        assertEquals(activity.getString(R.string.sil_install_pedo_desc),
                ((TextView) activity.findViewById(R.id.sil_tv_desc)).getText().toString());
        // With the pedometer absent, next starts a store intent, which the shadow records instead
        // of launching.
        next.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.meizu.net.pedometer", store.getDataString());

        // installed (version 8) with a user: the next resume ends the setup
        PackageInfo pedometer = new PackageInfo();
        pedometer.packageName = "com.meizu.net.pedometer";
        pedometer.versionCode = 8;
        // Registers the package with versionCode 8 in the shadow package manager. The provider
        // registration below then supplies the signed-in user.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pedometer);
        // Bound to the pedometer's authority, so queries against that authority are served by
        // PedometerProvider.
        Robolectric.setupContentProvider(PedometerProvider.class, "com.meizu.net.pedometer.provider");
        // Pausing and then resuming runs the resume path again, now with the package and the user
        // present; the assertions expect the screen to finish with RESULT_OK.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void insurancePageRegistersTheStepBridgeAndShowsAnErrorWhenSignInFails() throws Exception {
        // the step page by its action (the wallet's scheme path_insurance_step)
        Intent step = new Intent("com.meizu.flyme.wallet.insurance.step");
        // Resolves the action through the manifest, which checks that the step page is declared
        // for it before it is launched.
        assertEquals(WalletPedoActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(step, 0).activityInfo.name);
        // WalletPedoActivity is assigned to a PedoMainActivity variable, so it is a subclass of
        // it. It is launched with the same action intent that was just resolved.
        PedoMainActivity activity = Robolectric.buildActivity(WalletPedoActivity.class, step).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The WebView must have an object registered under the name MzAndroidJs for page scripts
        // to call.
        assertNotNull(shadowOf(webView).getJavascriptInterface("MzAndroidJs"));
        // no vendor account on this device: sign-in fails and the retry view shows
        EmptyView error = (EmptyView) activity.findViewById(R.id.emptyView);
        // Polls up to 100 times, about 30 ms apart (roughly 3 s), because the sign-in result may
        // arrive from another thread. Idling the main looper runs anything that was posted before
        // the visibility is read again.
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
