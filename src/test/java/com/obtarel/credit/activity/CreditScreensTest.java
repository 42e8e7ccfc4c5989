package com.obtarel.credit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bratetra.credit.R;
import com.enums.LoginMode;
import com.fast.bus.MsgBus;
import com.fast.bus.Subscribe;
import com.interfaces.LoginResult;
import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.activity.login.SignInTest;
import com.meizu.flyme.wallet.util.ObtarelManager;
import com.mini.keeper.stubs.LocalServer;
import com.obtarel.credit.bean.ApplicationLoginInfo;
import com.obtarel.credit.util.EventCollection;
import com.obtarel.credit.util.LivenessManager;
import com.obtarel.credit.util.RSAUtils;
import com.service.LoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import obtarel.net.Params;
import obtarel.net.SMYCommonProto;

/** The credit screens' jobs, against the credit server replacement (stubs/data/credit.txt) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CreditScreensTest {

    /**
     * Set fresh in setUp for each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // started in the test's environment, as the wallet's sign-in starts it, so its TLS is the one the app's runs take
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted, and registers 100000 total, free and available
        // blocks for the app's external files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
    }

    /** Runs the main looper until the condition holds (the credit client answers from a pool thread). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 25 ms real sleep plus 50 ms of looper time, about 5 s of real
        // time and 10 s of looper clock. After that the assertion fails with "timed out".
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs in through the credit login service (the router's "/login/loginService"); answers its outcome. */
    private String signIn(String phone, String password) throws Exception {
        // initObtarelIfNeed is called with false before the route lookup.
        ObtarelManager.initObtarelIfNeed(app, false);
        final AtomicReference<String> outcome = new AtomicReference<>();
        ((LoginService) ARouter.getInstance().build("/login/loginService").navigation()).doLogin(phone,
                RSAUtils.encrypt(password, false, app), false, false, new LoginResult() {
                    // Success records "ok", the blocked-IP failure records "black ip", and other
                    // failures record the message text.
                    public void loginSuccess(Object o) {
                        outcome.set("ok");
                    }

                    // registerSuccess records nothing, so an outcome that only reports a
                    // registration leaves the value null and await() times out.
                    public void registerSuccess() {
                    }

                    public void loginFailBlackIp() {
                        outcome.set("black ip");
                    }

                    public void loginFail(String s) {
                        outcome.set(s);
                    }

                    public void loginFail(SMYCommonProto.StatusInfo statusInfo, LoginMode loginMode) {
                        outcome.set(statusInfo.getMessage());
                    }
                });
        // Waits until any callback has set the outcome.
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void walletLoginHandsTheFacePageOverWithTheUsersCreditSession() throws Exception {
        // the wallet's sign-in (its stand-in, stubs/data/accounts.txt) started with the credit page it hands over
        FreshStart.start();
        // The face page's route path goes in as an extra, together with extra_key_date set to
        // true.
        Intent start = new Intent(app, LoginActivity.class).putExtra("extra_key_date", true)
                .putExtra(LoginActivity.EXTRA_KEY_SMY_PAGE, "/credit/activity/faceRecPage");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        FreshStart.idle();
        SignInTest.signIn(login, "13800000001", "alice-pass-1");
        final AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first started activity it finds. Each poll removes an intent from
        // the queue only while none has been kept, so no intent is lost between polls.
        await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FaceRecognitionActivity.class.getName(), next.get().getComponent().getClassName());
        // the credit server takes only the token that the wallet's sign-in gave
        assertEquals("s-13800000001", ApplicationLoginInfo.getInstance(app).getSession());
        // The masked mobile keeps the first three and last four digits: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", ApplicationLoginInfo.getInstance(app).getMaskMobile());
        FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class, next.get()).setup().get();
        assertTrue(face.findViewById(R.id.submit).isShown());
    }

    /**
     * A registration arrival signs in through the login route; a refused sign-in leaves no session (the earlier one
     * is gone) and the start button leads to the login page.
     */
    @Test
    public void faceScreenAfterRegistrationSignsInThroughTheLoginRoute() throws Exception {
        // Signs in with another account first, so there is a session that the refused sign-in must
        // clear.
        assertEquals("ok", signIn("13900005678", "sb567890"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent wrong = new Intent(app, FaceRecognitionActivity.class).putExtra("phone", "13800001234").putExtra("pwd", "wrong-pw");
        FaceRecognitionActivity refused = Robolectric.buildActivity(FaceRecognitionActivity.class, wrong).setup().get();
        // An empty session shows that the refused sign-in dropped the earlier session.
        await(() -> ApplicationLoginInfo.getInstance(app).getSession().isEmpty());
        // Clears started activities so that the next lookup sees only what the submit tap starts.
        shadowOf(app).clearNextStartedActivities();
        refused.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The same phone with the right password yields session s-10001.
        Intent right = new Intent(app, FaceRecognitionActivity.class).putExtra("phone", "13800001234").putExtra("pwd", "xs123456");
        Robolectric.buildActivity(FaceRecognitionActivity.class, right).setup();
        await(() -> "s-10001".equals(ApplicationLoginInfo.getInstance(app).getSession()));
    }

    @Test
    public void profileScreenSavesANickThroughTheCreditServer() throws Exception {
        assertEquals("ok", signIn("13900005678", "sb567890"));
        // The controller is kept so the edit screen's result can be handed back to this activity.
        ActivityController<ModifyUserInfoActivity> profile = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup();
        final TextView nick = profile.get().findViewById(R.id.tv_nickname);
        // The nickname loads asynchronously. Its default ends with 5678, the last four digits of
        // the signed-in phone 13900005678.
        await(() -> nick.getText().length() > 0);
        assertEquals("用户5678", nick.getText().toString());

        profile.get().findViewById(R.id.layout_setting_name).performClick();
        // The edit screen is opened with startActivityForResult; the captured intent starts it
        // below.
        Intent edit = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
        assertEquals(ModifyNickNameActivity.class.getName(), edit.getComponent().getClassName());
        final ModifyNickNameActivity editor = Robolectric.buildActivity(ModifyNickNameActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("省呗新昵称");
        editor.findViewById(R.id.btn_save).performClick();
        // Saving is asynchronous, so the test waits until the editor finishes itself.
        await(editor::isFinishing);
        Intent result = shadowOf(editor).getResultIntent();
        // Delivers the editor's result code and intent to the profile screen, as the system would
        // on return.
        shadowOf(profile.get()).receiveResult(edit, shadowOf(editor).getResultCode(), result);
        assertEquals("省呗新昵称", nick.getText().toString());

        // the server kept it: a new profile screen reads it back
        final TextView again = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get().findViewById(R.id.tv_nickname);
        // The second screen loads its own copy of the nickname, so the text must arrive before it
        // is compared.
        await(() -> again.getText().length() > 0);
        assertEquals("省呗新昵称", again.getText().toString());
    }

    @Test
    public void faceScreenStartsTheSelfieCheckWithoutALivenessLicence() throws Exception {
        // CAMERA is granted before the screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, FaceRecognitionActivity.class).putExtra("face_category", "borrow_take_photo");
        FaceRecognitionActivity face = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        face.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(face).getNextStartedActivity();
        assertEquals(UploadFacePhotoActivity.class.getName(), next.getComponent().getClassName());
        // Without a liveness licence, the shared LivenessManager reports the sdk type "nosdk".
        assertEquals("nosdk", LivenessManager.hasInstance().getSdkType());
    }

    @Test
    public void idCardScreenRefusesTheScanWithoutTheSdkLicence() throws Exception {
        Robolectric.buildActivity(IDCardRecognitionActivity.class).setup();
        // Polls the collected events until an "id/authorize_fail" entry appears; the
        // "appmonitor/mg_auth_fail" entry must be there as well.
        await(() -> EventCollection.recentEvents().stream().anyMatch(e -> e.startsWith("id/authorize_fail")));
        assertTrue(EventCollection.recentEvents().stream().anyMatch(e -> e.startsWith("appmonitor/mg_auth_fail")));
    }

    /** With the credit server out of reach (no network), the ID-card screen opens and stays open. */
    @Test
    public void idCardScreenOpensWithoutTheServer() throws Exception {
        // Rewrites the server meta-data in the shadow package info to port 9 on localhost; the
        // next line checks that Params.serverUrl reads the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(Params.SERVER_META, "http://127.0.0.1:9/credit");
        assertEquals("http://127.0.0.1:9/credit", Params.serverUrl(app));
        IDCardRecognitionActivity screen = Robolectric.buildActivity(IDCardRecognitionActivity.class).setup().get();
        // Forty rounds of a 25 ms sleep plus 50 ms of looper time, about 1 s of real time, give
        // the failed request time to come back.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(screen.isFinishing());
    }

    /**
     * Depth-first, pre-order search for the first Button whose text equals the given text; returns
     * null if none matches.
     */
    private static android.widget.Button button(android.view.View root, String text) {
        if (root instanceof android.widget.Button && text.contentEquals(((android.widget.Button) root).getText())) {
            return (android.widget.Button) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.Button found = button(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void idCardScreenTakesATypedIdNumberOnlyWhenTheServerFindsItValid() throws Exception {
        IDCardRecognitionActivity screen = Robolectric.buildActivity(IDCardRecognitionActivity.class).setup().get();
        final TextView idNum = screen.findViewById(R.id.id_num);
        // Two 18-character numbers that differ only in the last character; each round opens a new
        // dialog and types one of them.
        for (String typed : new String[]{"110105194912310021", "11010519491231002X"}) {
            screen.findViewById(R.id.tv_retry_input).performClick();
            com.obtarel.credit.ui.widget.dialog.ModifyIdNumDialog dialog =
                    (com.obtarel.credit.ui.widget.dialog.ModifyIdNumDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.getModifyEdit().setText(typed);
            button(dialog.getWindow().getDecorView(), "确定").performClick();
            // the number goes sealed with the server's key; a wrong check digit keeps the dialog open
            for (int i = 0; i < 40; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // The number ending in 1 must leave the dialog open and the ID field empty. The number
            // ending in X is accepted and shown masked, with its first six and last four
            // characters kept: 110105********002X.
            if (typed.endsWith("1")) {
                assertTrue(dialog.isShowing());
                assertEquals("", idNum.getText().toString());
                // Dismissed so it does not stay open over the next round's dialog.
                dialog.dismiss();
            } else {
                assertTrue(!dialog.isShowing());
                assertEquals("110105********002X", idNum.getText().toString());
            }
        }
    }

    /** Receives what the face photo screen posts after its upload. */
    public static class FaceResult {
        /**
         * volatile so the value the bus's delivery writes is seen by the test thread's polling,
         * whichever thread delivers it.
         */
        volatile String[] urls;

        /**
         * Subscribes to the event name exactly as spelled here; a different spelling would never
         * receive the post.
         */
        @Subscribe("face_auth_sucess")
        void onFaceAuth(String sdk, String[] urls, String extra) {
            this.urls = urls;
        }
    }

    @Test
    public void facePhotoScreenUploadsTheSelfieAndPostsItsUrl() throws Exception {
        // A session is needed before the upload.
        assertEquals("ok", signIn("13800001234", "xs123456"));
        UploadFacePhotoActivity screen = Robolectric.buildActivity(UploadFacePhotoActivity.class).setup().get();
        screen.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Maps the output uri's path after /credit_external/ to a file in the external files
        // directory, then writes a 60x80 JPEG there as the camera would.
        File photo = new File(app.getExternalFilesDir(null), output.getPath().substring("/credit_external/".length()));
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Reports RESULT_OK with no data intent; the photo is read from the file just written.
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        await(() -> screen.findViewById(R.id.btn_confirm).isShown());

        FaceResult result = new FaceResult();
        // Registered before the tap so the post is not missed, and unregistered in finally so a
        // failed wait leaves no subscriber on the shared bus.
        MsgBus.getDefault().register(result);
        try {
            screen.findViewById(R.id.btn_confirm).performClick();
            await(() -> result.urls != null);
        } finally {
            MsgBus.getDefault().unregister(result);
        }
        assertNotNull(result.urls[0]);
        // The posted URL must point to LocalServer's HTTP port under /credit/img/.
        assertTrue(result.urls[0], result.urls[0].startsWith("http://localhost:" + LocalServer.HTTP_PORT + "/credit/img/"));
    }
}
