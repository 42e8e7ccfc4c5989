/*
 * Checks the two loan lists against data from LocalServer. setUp starts the server and a fresh
 * application and puts an account with an auth token into the AccountManager. Each test then waits
 * until a RecyclerView's adapter holds the expected number of items, and recycler finds the list
 * inside the loan fragment's view tree.
 */
package com.meizu.flyme.wallet.loan;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.FreshStart;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.card.ViewRecorder;
import com.meizu.flyme.wallet.loan.activity.LoanListActivity;
import com.meizu.flyme.wallet.plugin.WalletPluginHelper;
import com.mini.keeper.R;
import com.mini.keeper.stubs.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan gateway: the product list of the loan tab and the signed-in account's loans. */
@RunWith(RobolectricTestRunner.class)
public class LoanListTest {
    /**
     * The application returned by FreshStart in setUp, used to reach its AccountManager.
     */
    private Application app;

    /** A fresh wallet on a phone whose account center holds the account alice (the one the wallet's sign-in knows). */
    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = FreshStart.start();
        Account account = new Account("alice", AccountAssist.ACCOUNT_TYPE);
        shadowOf(AccountManager.get(app)).addAccount(account);
        // The token is stored on this account for the "basic wallet_trust" token type.
        AccountManager.get(app).setAuthToken(account, "basic wallet_trust", "tk-alice-7f3a9");
    }

    @Test
    public void myLoansListTheAccountsLoans() {
        LoanListActivity activity = Robolectric.buildActivity(LoanListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // One loan is expected for the account. The wait also checks that the adapter exists,
        // since the list may be filled only after the server answers.
        assertTrue(ViewRecorder.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void loanTabListsTheProducts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The loan fragment comes from the plugin helper and is added to a plain FragmentActivity.
        // commitNow creates its view before the wait starts.
        Fragment loans = WalletPluginHelper.getLoanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, loans).commitNow();
        // the single product, the title of the multi group and its two products
        assertTrue(ViewRecorder.waitUntil(() -> {
            // The list is searched again on each poll because the fragment's view tree may not
            // hold it yet.
            RecyclerView list = recycler(loans.getView());
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 4;
        }));
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, view itself included,
     * or null.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
