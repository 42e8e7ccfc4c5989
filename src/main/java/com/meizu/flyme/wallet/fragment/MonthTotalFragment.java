/*
 * Lists bill totals grouped by month and passes the same data to the hosting activity. onAttach
 * requires the activity to implement BillTotalListener; it runs before onCreateView, so the
 * listener is already set when init hands it to the adapter. init starts a loader on the
 * activity's LoaderManager; onCreateLoader builds a BillMonthTotalLoader with two fixed bounds,
 * and onLoadFinished turns the cursor into MonthEntry items, reports them to the listener and
 * refreshes the adapter.
 */
package com.meizu.flyme.wallet.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.adapter.MonthAmountAdapter;
import com.meizu.flyme.wallet.entry.MonthEntry;
import com.meizu.flyme.wallet.loader.BillMonthTotalLoader;
import com.meizu.flyme.wallet.mz.R;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;

import java.util.Calendar;
import java.util.List;

public class MonthTotalFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_BILL_TOTAL = 1001;

    private MzRecyclerView mRecyclerView;
    private MonthAmountAdapter mRecyclerAdapter;
    /**
     * Holds the activity captured in onCreateView and is used as the context for the layout
     * manager, adapter and loader.
     */
    private Activity mContext;
    private BillTotalListener mBillListener;

    public MonthTotalFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_bill_total, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        mRecyclerView = (MzRecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerAdapter = new MonthAmountAdapter(mContext);
        mRecyclerAdapter.setBillListener(mBillListener);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // Uses the activity's LoaderManager, so this id is shared with other loaders of the same
        // activity, and an existing loader with this id is reused instead of creating a new one.
        mContext.getLoaderManager().initLoader(LOADER_BILL_TOTAL, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mBillListener = (BillTotalListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name so a host that forgets the interface fails at
            // attach time rather than on the first callback.
            throw new ClassCastException(activity.toString()+ " must implement BillTotalListener");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new BillMonthTotalLoader(mContext, "-28800001", "2524579200000");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<MonthEntry> monthTotal = BillMonthTotalLoader.getMonthsByCursor(data);
        // The listener gets the list before the adapter does, and both receive the same list
        // instance.
        mBillListener.onGetTotalListData(monthTotal);
        mRecyclerAdapter.setMonthTotal(monthTotal);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is cleared on reset, so the adapter keeps the last list it was given.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public interface BillTotalListener {
        void onTotalListClicked(Calendar calendar);
        void onGetTotalListData(List<MonthEntry> monthTotal);
    }
}
