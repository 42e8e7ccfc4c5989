package com.meizu.flyme.wallet.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.fragment.WalletInsuranceFragment;
import com.meizu.flyme.wallet.loan.activity.LoanListActivity;
import com.meizu.flyme.wallet.plugin.activity.WalletHomeBusinessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin façade (P7) hands out the business pages and opens the loan list in a new task; the
 * business tab host (P6) closes itself when no business is named.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {

    @Test
    public void facadeOpensLoanListAndHandsOutPages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WalletPluginHelper.startLoanListActivity(host);
        Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(LoanListActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(WalletPluginHelper.getInsuranceFragment() instanceof WalletInsuranceFragment);
    }

    @Test
    public void businessHostWithoutBusinessCloses() {
        Intent intent = new Intent(WalletHomeBusinessActivity.ACTION);
        WalletHomeBusinessActivity page = Robolectric.buildActivity(WalletHomeBusinessActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loanTabSignedOutShowsTheBundledLoans() throws Exception {
        com.meizu.flyme.wallet.assist.AccountAssist.mAccessToken = ""; // a new process: no token of an earlier test
        // a phone that is offline (the loan server's replacement may run for other tests): nothing listens on port 1
        String proxyPort = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            bundledLoansShow();
        } finally {
            if (proxyPort == null) System.clearProperty("https.proxyPort"); else System.setProperty("https.proxyPort", proxyPort);
        }
    }

    private void bundledLoansShow() throws Exception {
        Intent intent = new Intent(WalletHomeBusinessActivity.ACTION).putExtra(WalletHomeBusinessActivity.EXTRA_BUSINESS, "loan");
        WalletHomeBusinessActivity page = Robolectric.buildActivity(WalletHomeBusinessActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 100 && !shows(root, "分期借款"); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        assertTrue(shows(root, "现金借款"));
        assertTrue(shows(root, "分期借款"));
    }
}
