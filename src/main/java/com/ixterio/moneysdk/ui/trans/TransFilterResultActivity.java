/*
 * Lists the transactions that match filter criteria handed over through the UserSession singleton,
 * in a swipeable RecyclerView. onCreate builds the adapter chain, gives a copy of the criteria to
 * TransFilterViewModel and observes its results, pushing each new TransRowList into the adapter.
 * Row taps and edit actions open the edit screen, while delete actions ask for confirmation before
 * deleting through the view model. Transaction changes and deletions of accounts or categories
 * call getResults on the view model again.
 */
package com.ixterio.moneysdk.ui.trans;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.helper.UserSession;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.ui.toobar.BaseToolbarActivity;
import com.ixterio.moneysdk.ui.viewmodel.TransFilterViewModel;
import com.ixterio.moneysdk.ui.viewmodel.ViewModelFactory;
import com.ixterio.moneysdk.util.ToastUtil;
import com.ixterio.moneysdk.vo.QueryCriteria;
import com.ixterio.moneysdk.vo.TransactionItem;
import com.ixterio.moneysdk.widget.MoneyAlertDialog;

public class TransFilterResultActivity extends BaseToolbarActivity  {
	private TransRowList          resultList;
	private TransFilterViewModel  viewModel;
	private RecyclerView          recyclerView;
	private TransListAdapter2     resultAdapter;
	private RecyclerView.LayoutManager                layoutManager;
	private RecyclerViewTouchActionGuardManager touchGuardManager;
	private RecyclerViewSwipeManager swipeManager;
	/**
	 * Adapter returned by the swipe manager around resultAdapter; this wrapper, not resultAdapter,
	 * is the one set on the RecyclerView.
	 */
	private RecyclerView.Adapter                wrappedAdapter;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_filter_result);
		String title = getIntent().getStringExtra("title");
		setToolbarTitle(title);

		resultList = new TransRowList();
		resultAdapter = new TransListAdapter2(resultList);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(this);
		touchGuardManager = new RecyclerViewTouchActionGuardManager();
		// The touch guard blocks vertical scrolling while item animations are running, and it is
		// attached before the swipe manager.
		touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
		touchGuardManager.setEnabled(true);

		swipeManager = new RecyclerViewSwipeManager();

		// The swipe manager must wrap the adapter before it is set on the RecyclerView, so that
		// swipe gestures reach resultAdapter's rows.
		wrappedAdapter = swipeManager.createWrappedAdapter(resultAdapter);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(wrappedAdapter);
		recyclerView.setItemAnimator(null);
		touchGuardManager.attachRecyclerView(recyclerView);
		swipeManager.attachRecyclerView(recyclerView);

		// Row click and edit click both open the underlying record for editing; delete goes
		// through the confirmation dialog.
		resultAdapter.setRowListener(new TransRowListener() {
			@Override public void onRowClick(TransactionItem item) {
				openEditTrans(item.getRecord());
			}

			@Override public void onEditClick(TransactionItem item) {
				openEditTrans(item.getRecord());
			}

			@Override public void onDeleteClick(TransactionItem item) {
				showDeleteDialog(item.getRecord());
			}
		});

		// A new QueryCriteria receives the session's values through copyFrom, so the view model
		// holds its own object rather than the one stored in UserSession.
		QueryCriteria filterCriteria = new QueryCriteria();
		filterCriteria.copyFrom(UserSession.getInstance().getInfo());
		viewModel = ViewModelProviders.of(this, new ViewModelFactory(MoneyDatabase
				.getInstance()))
				.get(TransFilterViewModel.class);
		viewModel.setFilter(filterCriteria);
		viewModel.getResults().observe(this, new Observer<TransRowList>() {
			@Override public void onChanged(TransRowList transRows) {
				// Each emitted TransRowList replaces the adapter's data.
				if (resultAdapter != null) {
					resultAdapter.setData(transRows);
				}
			}
		});
	}

	/**
	 * Returns early if the view model or the record is null. Cancel passes no callback, and
	 * confirm deletes by id, logging the error and showing a short toast on DatabaseException.
	 */
	private void showDeleteDialog(final Transaction item) {
		if (viewModel == null || item == null) {
			return;
		}
		new MoneyAlertDialog.MoneyAlertDialogBuilder(TransFilterResultActivity.this)
				.setTitle2(getString(R.string.trans_common_res_id_48))
				.setCancelButton(getString(R.string.trans_common_res_id_44), null)
				.setYesButton(getString(R.string.trans_common_res_id_45),
						new MoneyAlertDialog.ButtonCallback() {
							@Override public void onAction() {
								try {
									viewModel.deleteTransaction(item.getId());
								} catch (DatabaseException ex) {
									ErrorLogger.log("TransFilterResultActivity", ex);
									ToastUtil.showShortToast(TransFilterResultActivity.this,
											getString(R.string.trans_common_res_id_40));
								}
							}
						})
				.create();
	}

	private void openEditTrans(Transaction item) {
		if (item != null) {
			AddTransLauncher.openEditTrans(this, item);
		}
	}

	@Override public void onEvent(String event, Bundle bundle) {
		// The value returned by getResults is not used here.
		if (viewModel != null) viewModel.getResults();
	}

	@Override public String[] getEventNames() {
		// Unlike SuperTransActivity, account and category add and update events are not listed;
		// only transaction changes and deletions of accounts or categories trigger onEvent.
		return new String[] { "add_trans", "update_trans", "delete_trans",
				"delete_account", "delete_category" };
	}
}
