package com.meizu.flyme.wallet.ui.activity.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.meizu.flyme.wallet.Finger;
import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.util.SPUtils;
import com.mini.keeper.R;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in form: an empty password is asked for, a wrong one is refused, the account's own signs in and opens the home; a sign-in
 * by SMS code; a reset by SMS code; a new number's sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void phoneAndPasswordSignIn() throws Exception {
        Application app = FreshStart.start();
        LocalServer.start();
        LoginActivity screen = signInForm(app);
        signIn(screen, "13800000001", "");
        assertEquals("请输入验证码和不少于6位的密码", ShadowToast.getTextOfLatestToast());
        signIn(screen, "13800000001", "not-her-password");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isLogin(app));

        signIn(screen, "13800000001", "alice-pass-1");
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SPUtils.isLogin(app));
        assertEquals("13800000001", SPUtils.getPhone(app));
    }

    /** The reset form's code comes by SMS: the sign-in stand-in prints it with the phone number, where it is read. */
    @Test
    public void smsResetTakesTheCodeFromThePrintout() throws Exception {
        Application app = FreshStart.start();
        LocalServer.start();
        SMSFindPswActivity screen = Robolectric.buildActivity(SMSFindPswActivity.class).setup().get();
        FreshStart.idle();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000002");
        String code = codeSentTo("13800000002", () -> screen.findViewById(R.id.tv_send_code).performClick());
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_password)).setText("bob-new-pass");
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.text_reset_pwd_ok), ShadowToast.getTextOfLatestToast());

        LoginActivity login = signInForm(app);
        signIn(login, "13800000002", "bob-new-pass");
        waitFor(login::isFinishing);
    }

    /** 注册 from the sign-in form: a held number and a wrong code are refused, a new number's code signs it up and its password then signs in. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void newNumberSignsUpAndThenSignsInWithItsPassword() throws Exception {
        Application app = FreshStart.start();
        LocalServer.start();
        LoginActivity login = signInForm(app);
        Finger.tap(login.findViewById(R.id.tv_register));
        RegistActivity form = Robolectric.buildActivity(RegistActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        FreshStart.idle();
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000003");
        ((EditText) form.findViewById(R.id.et_code)).setText(codeSentTo("13800000003", () -> Finger.tap(form.findViewById(R.id.tv_send_code))));
        ((EditText) form.findViewById(R.id.et_password)).setText("new-pass-7");
        Finger.tap(form.findViewById(R.id.btn_submit));
        waitFor(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the send button's count-down

        submitTheCodeAfterAWrongOne(form, "13800007777", R.id.btn_submit);
        waitFor(form::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800007777", SPUtils.getPhone(app));

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800007777");
        ((EditText) login.findViewById(R.id.et_password)).setText("new-pass-7");
        Finger.tap(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
    }

    /** 获取验证码 on the sign-in form: a number no account holds is told so; carol's code, typed alone, signs her in after a wrong one is refused. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void heldNumberSignsInWithTheCodeSentToIt() throws Exception {
        Application app = FreshStart.start();
        LocalServer.start();
        LoginActivity login = signInForm(app);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800009999");
        Finger.tap(login.findViewById(R.id.tv_send_code));
        waitFor(() -> "手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        submitTheCodeAfterAWrongOne(login, "13800000003", R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("13800000003", SPUtils.getPhone(app));
    }

    /** Types the phone, taps 获取验证码, has a wrong code refused (验证码错误) and taps submit with the code sent. */
    private static void submitTheCodeAfterAWrongOne(Activity form, String phone, int submit) throws Exception {
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        String code = codeSentTo(phone, () -> Finger.tap(form.findViewById(R.id.tv_send_code)));
        ((EditText) form.findViewById(R.id.et_code)).setText(code.equals("000000") ? "000001" : "000000");
        Finger.tap(form.findViewById(submit));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_code)).setText(code);
        Finger.tap(form.findViewById(submit));
    }

    /** The code that the send-code tap has the sign-in stand-in print for the phone, in place of its SMS. */
    private static String codeSentTo(String phone, Runnable tap) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            tap.run();
            waitFor(() -> printed.toString().contains("[sms] " + phone + " "));
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("\\[sms] " + phone + " \\D*(\\d{6})").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        return code.group(1);
    }

    /** The sign-in form as the wallet opens it. */
    private static LoginActivity signInForm(Application app) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("extra_key_date", true)).setup().get();
        FreshStart.idle();
        return screen;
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
