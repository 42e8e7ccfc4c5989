package com.meizu.flyme.wallet.ui.activity.login;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.util.SPUtils;
import com.mini.keeper.R;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in form: a wrong password is refused, the account's own signs in and opens the home. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void phoneAndPasswordSignIn() throws Exception {
        Application app = FreshStart.start();
        LocalServer.start();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("extra_key_date", true)).setup().get();
        FreshStart.idle();
        signIn(screen, "13800000001", "not-her-password");
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isLogin(app));

        signIn(screen, "13800000001", "alice-pass-1");
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SPUtils.isLogin(app));
        assertEquals("13800000001", SPUtils.getPhone(app));
    }

    /** Types the phone and the password into the sign-in form and taps sign in. */
    public static void signIn(LoginActivity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
