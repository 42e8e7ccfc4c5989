package com.meizu.flyme.wallet.pwd;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.pwd.activity.OpenFpPwdValidateActivity;
import com.meizu.flyme.wallet.pwd.soter.MzSoterPrefData;
import com.meizu.flyme.wallet.pwd.validate.PaymentPwdValidateManager;
import com.meizu.flyme.wallet.pwd.validate.PaymentValidateCallback;
import com.meizu.flyme.wallet.pwd.view.PwdKeyboardView;

import org.json.JSONObject;
import com.meizu.flyme.wallet.FreshStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A payment confirmed by password shows the password window and reports a closed window once as
 * cancelled (P*). Turning fingerprint payment on (P2) asks for the password and prepares the fingerprint key; this
 * device has no TEE, so the screen shows the error and stays. The fingerprint-pay state (P3)
 * belongs to the account that turned it on.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentValidateTest {

    /** Each test starts the wallet afresh (its Application keeps statics across tests). */
    @Before
    public void freshStart() throws Exception {
        FreshStart.start();
    }

    private static void signIn(String name) {
        Context app = RuntimeEnvironment.getApplication();
        AccountManager am = AccountManager.get(app);
        for (Account a : am.getAccountsByType("com.meizu.account")) {
            am.removeAccountExplicitly(a);
        }
        shadowOf(am).addAccount(new Account(name, "com.meizu.account"));
    }

    @Test
    public void openingWithoutTeeShowsTheErrorAndStays() {
        signIn("alice");
        OpenFpPwdValidateActivity screen = Robolectric.buildActivity(OpenFpPwdValidateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PwdKeyboardView keys = (PwdKeyboardView) keyboard.getContentView();
        for (int digit : new int[]{1, 3, 5, 7, 9, 0}) {
            keys.onEnter(digit);
        }
        shadowOf(Looper.getMainLooper()).idle();

        TextView error = screen.findViewById(R.id.tv_error);
        assertEquals(screen.getString(R.string.pwd_common_error), error.getText().toString());
        assertFalse(screen.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void payStateBelongsToTheAccountThatOpenedIt() throws Exception {
        signIn("alice");
        MzSoterPrefData.setFpPayOpen(true);
        assertTrue(MzSoterPrefData.isFpPayOpen());
        assertTrue(new JSONObject(MzSoterPrefData.getFpPayInfo()).getBoolean("fp_pay_open"));

        signIn("bob");
        assertFalse(MzSoterPrefData.isFpPayOpen());

        signIn("alice");
        MzSoterPrefData.setFpPayOpen(false);
        assertFalse(MzSoterPrefData.isFpPayOpen());
        JSONObject info = new JSONObject(MzSoterPrefData.getFpPayInfo());
        assertFalse(info.getBoolean("fp_enable"));
        assertFalse(info.getBoolean("fp_pay_open"));
    }

    @Test
    public void passwordWindowReportsACloseAsCancelledOnce() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] cancels = {0};
        PaymentPwdValidateManager pwd = new PaymentPwdValidateManager(page, "订单支付");
        pwd.setCallback(new PaymentValidateCallback() {
            public void onSuccess(String token) { }
            public void onUsePwdToPay(boolean reGenAuthKey) { }
            public void onError(int code, String msg) { }
            public void onCanceled() { cancels[0]++; }
            public void onTitleClick() { }
            public void onAboutClick() { }
        });
        pwd.startValidate("trade-1", "h5");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        pwd.endValidate();
        pwd.endValidate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancels[0]);
    }
}
