/*
 * Lists the bills of one category within one month. The category id and a time in that month come
 * from the intent, usually built by newIntent. The category is loaded first and the month's bills
 * only after it is found, because bill handling reads mCategoryEntry's type and amount. The bills
 * are filtered to the category and both the category sum and the same-type total go to the
 * adapter. Tapping a bill opens the edit screen.
 */
package com.meizu.flyme.wallet.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.meizu.flyme.wallet.adapter.CategoryDetailAdapter;
import com.meizu.flyme.wallet.base.activity.WalletBillBaseActivity;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.TimeUtils;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CategoryDetailActivity extends WalletBillBaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> ,
        MzRecyclerView.OnItemClickListener {

    private static final String EXTRA_CATEGORY_ID = "category_id";

    /**
     * Set from "billing_time". A missing extra defaults to 0, which selects the month of the epoch
     * start.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private String mCategoryId;

    private static final int LOADER_BILL = 1000;
    private static final int LOADER_CATEGORY = 1001;
    private CategoryEntry mCategoryEntry;

    private ViewStub mViewStub;
    private View mVNoData;

    public MzRecyclerView mNoteList;
    public CategoryDetailAdapter mNoteAdapter;

    private Activity mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bill_note_detail);

        Intent intent = getIntent();
        long time = intent.getLongExtra("billing_time",0);
        mCalendar.setTimeInMillis(time);
        mCategoryId = intent.getStringExtra(EXTRA_CATEGORY_ID);
        mContext = this;
        mViewStub = (ViewStub) findViewById(R.id.viewStub);

        mNoteList = (MzRecyclerView) findViewById(R.id.recyclerView);
        mNoteAdapter = new CategoryDetailAdapter(mContext);
        mNoteList.setLayoutManager(new LinearLayoutManager(mContext));
        mNoteList.setAdapter(mNoteAdapter);
        mNoteList.setOnItemClickListener(this);

        // With no category id no loader is started and only the empty view shows.
        if (TextUtils.isEmpty(mCategoryId)) {
            showNoDataView();
        }else{
            getLoaderManager().initLoader(LOADER_CATEGORY, null, this);
        }

    }

    public static Intent newIntent(Context context,
                                   String categoryId,long billingTime) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra("billing_time",billingTime);
        return intent;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_BILL:
                // The month's two bounds from TimeUtils.getMillisByMonth, as strings, become
                // BillLoader's range.
                String[] time = TimeUtils.getMillisByMonth(mCalendar);
                return new BillLoader(mContext, time[0], time[1]);
            case LOADER_CATEGORY:
                CategoryLoader categorYLoader = new CategoryLoader(this);
                categorYLoader.setId(mCategoryId);
                categorYLoader.setVisibility(true);
                return categorYLoader;
        }
        // Only the two ids above are handled; any other id gets null.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_BILL:
                List<BillEntry> billList = BillLoader.getBillsByCursor(data);
                // totalAmount sums every bill of the category's type, while mCategoryEntry.amount
                // sums only this category. For example, same-type bills of 30 in this category and
                // 70 in others give total 100 and category 30. A category bill of another type
                // still counts toward the category sum.
                double totalAmount = 0;
                // Reset on each load so a reloaded cursor does not add onto the previous sum.
                mCategoryEntry.amount = 0;
                List<BillEntry> list = new ArrayList<>();
                int categoryType = mCategoryEntry.type;
                for (BillEntry item : billList) {
                    if(item.type == categoryType)
                        totalAmount += Double.parseDouble(item.amount);
                    if (mCategoryId.equals(String.valueOf(item.categoryId))) {
                        list.add(item);
                        mCategoryEntry.amount += Double.parseDouble(item.amount);
                    }
                }
                // Both branches feed the adapter the same way; only the empty view's visibility
                // differs.
                if (list.size() == 0) {
                    showNoDataView();
                    mNoteAdapter.setCategory(mCategoryEntry, totalAmount);
                    mNoteAdapter.setBills(list);
                    mNoteAdapter.notifyDataSetChanged();
                } else {
                    hideNoDataView();
                    mNoteAdapter.setCategory(mCategoryEntry, totalAmount);
                    mNoteAdapter.setBills(list);
                    mNoteAdapter.notifyDataSetChanged();
                }
                break;
            case LOADER_CATEGORY:
                List<CategoryEntry> categoryList = CategoryLoader.getCatesByCursor(data);
                // Only the first matching category is used. With none, mCategoryEntry keeps its
                // earlier value, which on first load is null and leads to the empty view.
                if (categoryList != null && categoryList.size() > 0) {
                    mCategoryEntry = categoryList.get(0);
                }
                if (mCategoryEntry != null) {
                    getLoaderManager().initLoader(LOADER_BILL, null, this);
                } else {
                    showNoDataView();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        Intent intent = CompatUtils.getEditBillActivityIntent(mContext);
        // The adapter's item id is sent as the bill id. Request code 0 and the edit open animation
        // go with it.
        intent.putExtra("bill_id", mNoteAdapter.getItemId(position));
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.bill_edit_open_enter, R.anim.bill_edit_open_exit);
    }

    /**
     * The stub is inflated on first use only; after that the same view is just made visible again.
     */
    private void showNoDataView() {
        if (mVNoData == null) {
            mVNoData = mViewStub.inflate();
            TextView textView = (TextView) mVNoData.findViewById(R.id.notice_view);
            textView.setText(getResources().getString(R.string.bill_empty_notice));
        } else {
            mVNoData.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoDataView() {
        if (mVNoData != null && mVNoData.getVisibility() == View.VISIBLE) {
            mVNoData.setVisibility(View.GONE);
        }
    }
}
