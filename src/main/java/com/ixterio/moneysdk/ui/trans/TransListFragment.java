/*
 * Fragment that shows the transaction list in an expandable, swipeable RecyclerView and reacts to
 * data from its host activity. onActivityCreated wraps the list adapter first in the expandable
 * manager and then in the swipe manager, and attaches the managers. It sends row and edit clicks
 * to the editor and delete clicks to a confirmation dialog. When the activity is a TransListHost,
 * each TransListData pushed through its LiveData replaces the adapter's data, toggles the empty
 * view and expands the first group with rows.
 */
package com.ixterio.moneysdk.ui.trans;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.ui.BaseFragment2;
import com.ixterio.moneysdk.ui.chart.LoadingAware;
import com.ixterio.moneysdk.ui.addtrans.launcher.AddTransLauncher;
import com.ixterio.moneysdk.vo.TransactionItem;
import com.ixterio.moneysdk.widget.MoneyAlertDialog;

public class TransListFragment extends BaseFragment2 implements LoadingAware {

	private FrameLayout emptyContainer;
	private RecyclerView recyclerView;
	private TransListAdapter transAdapter;
	private TransListData transData;

    private RecyclerViewExpandableItemManager expandManager;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    private RecyclerViewSwipeManager swipeManager;
    private RecyclerView.Adapter adapter;

	public static TransListFragment newInstance(){
		return new TransListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_trans_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		emptyContainer = (FrameLayout) findView(R.id.empty_container);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);

        // Created with null saved state, so no earlier expansion state is restored.
        final RecyclerViewExpandableItemManager eimTmp = new RecyclerViewExpandableItemManager(null);
        expandManager = eimTmp;
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // Touches are held back while item animations run.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        swipeManager = new RecyclerViewSwipeManager();

        transData = new TransListData();
        transAdapter = new TransListAdapter(activity, expandManager, transData);
        
        // The expandable wrapper sits inside the swipe wrapper, and the RecyclerView gets the
        // outermost adapter.
        adapter = expandManager.createWrappedAdapter(transAdapter);
        adapter = swipeManager.createWrappedAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);

        // With no item animator, row changes appear without the default animations.
        recyclerView.setItemAnimator(null);

        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
        expandManager.attachRecyclerView(recyclerView);

		transAdapter.setListener(new TransRowListener() {
			@Override
			public void onRowClick(TransactionItem item) {
				// A row click and the edit button both open the editor.
				editTrans(item.getRecord());
			}

			@Override
			public void onEditClick(TransactionItem item) {
				editTrans(item.getRecord());
			}

			@Override
			public void onDeleteClick(TransactionItem item) {
				showDeleteDialog(item.getRecord());
			}
		});

		FragmentActivity fa = getActivity();

		// If the activity is not a TransListHost, nothing is observed and the list keeps its
		// initial empty data.
		if(fa instanceof TransListHost){
			((TransListHost) fa).getTransData(false).observe(this, new Observer<TransListData>() {
				@Override
				public void onChanged(TransListData transListData) {
					// transAdapter is assigned before observing starts; this only guards against
					// it being null.
					if(transAdapter != null){
						transData = transListData;
						transAdapter.setData(transData);
						if(!transData.isEmptyState()){
							emptyContainer.setVisibility(View.GONE);

							int groupCount = transData.getGroupCount();
							// expand the first group that has rows
							for(int i=0; i<groupCount; i++){
								// A budget group with no transactions still counts 1 here, because
								// getChildCount stores a placeholder row, so such a group can be
								// the one expanded.
								int childCount = transData.getChildCount(i);
								if(childCount > 0){
								    expandManager.expandGroup(i);
									break;
								}
							}
						}else{
							emptyContainer.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}

    @Override
    public void setLoading(boolean loading) {
        FragmentActivity fa = getActivity();
        if(fa instanceof TransListHost){
            ((TransListHost) fa).getTransData(loading);
        }
    }

	private void editTrans(Transaction record){
		// Null records are ignored.
		if(record != null){
			AddTransLauncher.openEditTrans(activity, record);
		}
	}

	private void showDeleteDialog(final Transaction transaction){
		MoneyAlertDialog.MoneyAlertDialogBuilder builder = new MoneyAlertDialog.MoneyAlertDialogBuilder(activity);
		builder.setTitle2(getString(R.string.trans_common_res_id_48));
		builder.setCancelButton(getString(R.string.trans_common_res_id_44), null);
		builder.setYesButton(getString(R.string.trans_common_res_id_45), new MoneyAlertDialog.ButtonCallback() {
			@Override
			public void onAction() {
				FragmentActivity fa = getActivity();
				// On confirm, the transaction's id is handed to the host through setSelectedDate.
				if(transaction != null && fa instanceof TransListHost){
					((TransListHost) fa).setSelectedDate(transaction.getId());
				}
			}
		});
		builder.create();
	}
}
