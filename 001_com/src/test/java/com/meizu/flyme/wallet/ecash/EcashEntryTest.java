package com.meizu.flyme.wallet.ecash;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.card.ViewRecorder;
import com.meizu.flyme.wallet.fragment.WalletMineFragment;
import com.meizu.flyme.wallet.mz.R;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ecash entry of the Mine tab (E1): for a signed-in account the e-cash server's availability,
 * account and rate answers open the entry with the account's balance and the current rate.
 */
@RunWith(RobolectricTestRunner.class)
public class EcashEntryTest {

    @Test
    public void mineTabShowsTheAccountsEcash() throws Exception {
        LocalServer.start();
        Application app = FreshStart.start();
        Account account = new Account("u100", AccountAssist.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, "basic wallet_trust", "tok-u100");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = new WalletMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        assertTrue(ViewRecorder.waitUntil(() -> mine.getView().findViewById(R.id.layout_opened).getVisibility() == View.VISIBLE
                && "2.3510".equals(((TextView) mine.getView().findViewById(R.id.tv_rate)).getText().toString())));
        assertEquals("1020.50", ((TextView) mine.getView().findViewById(R.id.tv_ecash_bal)).getText().toString());
    }
}
