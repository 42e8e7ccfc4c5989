/*
 * Shows the account rows in a swipeable RecyclerView and turns row taps, edit taps and delete taps
 * into opening the account's transactions, the edit screen, or a confirmed delete. The data comes
 * from the host activity through DataSource: its LiveData is observed once in onActivityCreated
 * and replaces the adapter's list on each change, while setLoading only asks the host to reload.
 * Deletion is also left to the host. Without a DataSource host, the list stays empty and a
 * confirmed delete does nothing.
 */
package com.ixterio.moneysdk.ui.account;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.ui.BaseFragment2;
import com.ixterio.moneysdk.ui.chart.LoadingAware;
import com.ixterio.moneysdk.ui.trans.SuperTransActivity;
import com.ixterio.moneysdk.widget.MoneyAlertDialog;

public class AccountListFragment extends BaseFragment2 implements LoadingAware {
    /**
     * Replaced together with the adapter's list on each LiveData change, so getAccountAt looks up
     * the same rows that are on screen.
     */
    private AccountItemList items;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private AccountAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private RecyclerViewSwipeManager swipeManager;

    public static AccountListFragment newInstance() {
        return new AccountListFragment();
    }

    private void confirmDelete(final long id) {
        // The delete runs only from the yes button; the host is read again through getActivity at
        // that moment, so a detached fragment or a host that is not a DataSource skips it.
        new MoneyAlertDialog.MoneyAlertDialogBuilder(activity)
                .setTitle2(getString(R.string.trans_common_res_id_42))
                .setDetailDesc(getString(R.string.trans_common_res_id_43))
                .setCancelButton(getString(R.string.trans_common_res_id_44), null)
                .setYesButton(getString(R.string.trans_common_res_id_45), new MoneyAlertDialog.ButtonCallback() {
                    @Override
                    public void onAction() {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof DataSource) {
                            ((DataSource) activity).deleteAccount(id);
                        }
                    }
                })
                .create();
    }

    private void openEditAccount(Account account) {
        EditAccountActivity.Companion.start(activity, account.getId());
    }

    private Account getAccountAt(int position) {
        // Non-account rows and out-of-range positions, such as the -1 a holder reports once it is
        // no longer bound, give null, and the click handlers then do nothing.
        AccountItemList.BaseItem item = items.get(position);
        Account account = null;
        if (item instanceof AccountItemList.AccountItem) {
            AccountItemList.AccountItem accountItem = (AccountItemList.AccountItem) item;
            account = accountItem.getAccount().getAccount();
        }
        return account;
    }

    private void openTransactions(long accountId) {
        Intent intent = new Intent(activity, SuperTransActivity.class);
        intent.putExtra("transType", 1);
        intent.putExtra("accountId", accountId);
        startActivity(intent);
    }

    @Override
    public void setLoading(boolean refresh) {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof DataSource) {
            DataSource dataSource = (DataSource) parentActivity;
            dataSource.getItems(refresh);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts with an empty list, so the adapter has something to count before the first
        // LiveData value arrives.
        items = new AccountItemList();
        adapter = new AccountAdapter(items);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(activity);

        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // Blocks vertical scrolling while a swipe animation is running.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);
        swipeManager = new RecyclerViewSwipeManager();
        wrappedAdapter = swipeManager.createWrappedAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);

        // The touch guard is attached before the swipe manager, so it sees touch events ahead of
        // it.
        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);

        adapter.setListener(new AccountAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                Account account = getAccountAt(position);
                if (account != null) {
                    openTransactions(account.getId());
                }
            }

            @Override
            public void onEditClick(int position) {
                Account account = getAccountAt(position);
                if (account != null) {
                    openEditAccount(account);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                Account account = getAccountAt(position);
                if (account != null) {
                    confirmDelete(account.getId());
                }
            }
        });

        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof DataSource) {
            DataSource dataSource = (DataSource) parentActivity;
            // This is the non-forced load; the observer is tied to this fragment's lifecycle, so
            // it stops receiving values once the fragment is destroyed.
            final LiveData<AccountItemList> list = dataSource.getItems(false);
            list.observe(this, new Observer<AccountItemList>() {
                @Override
                public void onChanged(AccountItemList items) {
                    // The fragment's field and the adapter switch to the new list together,
                    // keeping getAccountAt in step with what is displayed.
                    AccountListFragment.this.items = items;
                    adapter.setItems(items);
                }
            });
        }
    }
}
