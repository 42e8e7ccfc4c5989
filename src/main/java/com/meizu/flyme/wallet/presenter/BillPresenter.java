/*
 * Drives a chain of loads for a bill chart. Categories load first, then each month's bills load
 * one at a time. Every month's bills are summed into per-category totals, and the results are
 * passed to the view once all months are done. The model calls back into onGetCategoryData and
 * onGetBillListData. mIndex and mCategoryMonthList carry progress between those callbacks, and
 * mCanceled makes later callbacks drop their results.
 */
package com.meizu.flyme.wallet.presenter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.entry.MonthEntry;
import com.meizu.flyme.wallet.fragment.BillChartFragment;
import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.flyme.wallet.model.BillModel;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BillPresenter {
    private static final String TAG = "BillPresenter";
    private Context mContext;
    private BillModel mBillModel;
    private BillChartFragment mBillView;
    private List<MonthEntry> mMonthList;
    private int mIndex = 0;
    private List<List<CategoryEntry>> mCategoryMonthList = new ArrayList<>();
    private List<BillEntry> mBills;
    private List<CategoryEntry> mCategories;
    /**
     * Set by cancel(); each start method clears it.
     */
    private boolean mCanceled = false;

    public BillPresenter(Context context, BillChartFragment view) {
        mContext = context;
        mBillView = view;
        mBillModel = new BillModel(mContext, this);
    }

    public void startLoadBillListData(Calendar calendar) {
        mCanceled = false;
        mBillModel.loadBillData(calendar);
    }

    /**
     * 开始加载数据, 根据月份列表获得账单数据
     */
    public void startLoadBillListData(List<MonthEntry> monthList) {
        mCanceled = false;
        // Setting mCategories to null makes showView wait until the new category list has arrived.
        mMonthList = monthList;
        mCategories = null;
        mBillModel.loadCategoryData();
    }

    /**
     * 开始加载数据, 根据月份获得账单数据
     */
    public void startLoadBillListData(MonthEntry monthEntry) {
        mCanceled = false;
        // A null month starts nothing and leaves the previous state unchanged.
        if (monthEntry != null) {
            mMonthList = new ArrayList<>();
            mMonthList.add(monthEntry);
            mCategories = null;
            mBillModel.loadCategoryData();
        }
    }

    /**
     * Requests the bills for the month at mIndex; once mIndex passes the last month it does
     * nothing, which ends the chain.
     */
    private void loopLoadBillData() {
        if (ListUtils.isEmpty(mMonthList)) {
            mBillView.showNoDataView();
        } else if (mIndex <= mMonthList.size() - 1) {
            // Clearing mBills makes showView ignore stale bills until this month's bills arrive.
            mBills = null;
            startLoadBillListData(mMonthList.get(mIndex).toCalendar());
        }
    }

    public void onGetBillListData(Cursor cursor) {
        if (!mCanceled) {
            mBills = BillLoader.getBillsByCursor(cursor);
            showView();
        } else {
            Log.w(TAG, "[BillPresenter] Get bill list cancel.");
        }
    }

    public void onGetCategoryData(Cursor cursor) {
        if (!mCanceled) {
            mCategories = CategoryLoader.getCatesByCursor(cursor);
            // Each fresh category load restarts the chain at the first month with an empty result
            // list.
            mIndex = 0;
            mCategoryMonthList.clear();
            loopLoadBillData();
        } else {
            Log.w(TAG, "[BillPresenter] Get category data cancel.");
        }
    }

    private void showView() {
        if (mBills == null || mCategories == null) {
            return;
        }
        if (ListUtils.isEmpty(mMonthList)) {
            mBillView.showNoDataView();
        } else {
            // One entry is added per month, in month order, so entry i of mCategoryMonthList
            // belongs to month i.
            List<CategoryEntry> selfCategory = calCateAmount(mBills);

            mCategoryMonthList.add(selfCategory);
            mIndex++;
            loopLoadBillData();
        }
        // Fires only after the last month's result is added, e.g. with three months, after the
        // third onGetBillListData.
        if (mCategoryMonthList.size() == mMonthList.size()) {
            mBillView.showCategoriesView(mMonthList, mCategoryMonthList);
        }
    }

    /**
     * 给每个账本分类设置每月花费金额，并按照分类排序
     */
    protected List<CategoryEntry> calCateAmount(final List<BillEntry> bills) {
        // In this case the shared category list itself is returned: it is not cloned, zero amounts
        // are not removed and it is not sorted.
        if (mCategories.size() == 0 || bills.size() == 0) {
            return mCategories;
        }
        List<CategoryEntry> selfCategory = new LinkedList<>();
        for (CategoryEntry entry : mCategories) {
            selfCategory.add(entry.clone());
        }
        for (CategoryEntry entry : selfCategory) {
            for (BillEntry billEntry : bills) {
                // Bills match categories by equal category value; bills with an empty amount are
                // skipped, e.g. bills "12.5" and "7.5" in one category add 20.0 to that clone's
                // amount.
                if (entry.category.equals(billEntry.category) && !TextUtils.isEmpty(billEntry.amount)) {
                    entry.amount += Double.parseDouble(billEntry.amount);
                }
            }
        }
        Iterator<CategoryEntry> iterator = selfCategory.iterator();
        while (iterator.hasNext()) {
            // Drops categories whose total is exactly zero, so only categories with spending
            // remain.
            if (iterator.next().amount == 0) {
                iterator.remove();
            }
        }
        // Collections.sort is stable, so this natural-order sort survives as the order within each
        // type after the second sort puts higher type values first.
        Collections.sort(selfCategory);
        Collections.sort(selfCategory, new Comparator<CategoryEntry>() {
            @Override
            public int compare(CategoryEntry f1, CategoryEntry f2) {
                if (f1.type < f2.type) {
                    return 1;
                } else if (f1.type > f2.type) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return selfCategory;
    }

    public void cancel() {
        mCanceled = true;
    }
}
