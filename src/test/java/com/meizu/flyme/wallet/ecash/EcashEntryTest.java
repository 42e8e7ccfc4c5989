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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ecash entry of the Mine tab (E1): for a signed-in account the e-cash server's availability and
 * account answers open the entry with the account's balance.
 */
@RunWith(RobolectricTestRunner.class)
public class EcashEntryTest {

    @Test
    public void mineTabShowsTheAccountsEcash() throws Exception {
        LocalServer.start();
        Application app = FreshStart.start();
        Account account = new Account("alice", AccountAssist.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, "basic wallet_trust", "tk-alice-7f3a9");

        // the wallet's tab pages have an AppCompat theme, which the Mine tab's toolbar needs
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        FragmentActivity host = controller.setup().get();
        Fragment mine = WalletMineFragment.newInstance("insurance,loan");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View opened = mine.getView().findViewById(R.id.layout_opened);
        TextView balance = mine.getView().findViewById(R.id.tv_ecash_bal);
        // status 2 (Plus): the available balance 20.00 and the Plus assets 1000.50
        assertTrue(ViewRecorder.waitUntil(() -> opened.getVisibility() == View.VISIBLE && "1,020.5".equals(balance.getText().toString())));
    }
}
