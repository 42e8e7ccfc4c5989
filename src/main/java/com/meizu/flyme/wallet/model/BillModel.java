/*
 * Loads one calendar month of bills and the category list through the Activity's LoaderManager and
 * passes each finished Cursor to BillPresenter. loadBillData stores the month bounds in fields
 * before starting the loader, because onCreateLoader reads them when it builds the BillLoader. The
 * context must be an Activity, or every cast throws ClassCastException.
 */
package com.meizu.flyme.wallet.model;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.flyme.wallet.presenter.BillPresenter;
import com.meizu.flyme.wallet.utils.TimeUtils;

import java.util.Calendar;

public class BillModel implements LoaderManager.LoaderCallbacks<Cursor> {

    private final static int LOADER_BILL = 10000;
    private final static int LOADER_CATE = 20002;

    private String mStartMills,mEndMills;
    protected Context mContext;

    protected BillPresenter mPresenter;

    public BillModel(Context context, BillPresenter presenter){
        this.mContext = context;
        this.mPresenter = presenter;
    }

    public void loadBillData(Calendar mCal) {
        //获得月份的第一天和最后一天时间戳
        String[] timeInMills = TimeUtils.getMillisByMonth(mCal);
        // Index 0 is the month's start and index 1 its end, both as strings; they must be set
        // before init or restart, since onCreateLoader reads them.
        mStartMills = timeInMills[0];
        mEndMills = timeInMills[1];

        //通知LoaderManager去加载数据
        if (((Activity)mContext).getLoaderManager().getLoader(LOADER_BILL) == null) {
            ((Activity)mContext).getLoaderManager().initLoader(LOADER_BILL, null, this);
        } else {
            ((Activity)mContext).getLoaderManager().restartLoader(LOADER_BILL, null, this);
        }

    }

    public void loadCategoryData() {

        if (((Activity)mContext).getLoaderManager().getLoader(LOADER_CATE) == null) {
            ((Activity)mContext).getLoaderManager().initLoader(LOADER_CATE, null, this);
        } else {
            ((Activity)mContext).getLoaderManager().restartLoader(LOADER_CATE, null, this);
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than LOADER_BILL builds a CategoryLoader.
        if (id == LOADER_BILL) {
            return new BillLoader(mContext, mStartMills, mEndMills);
        } else  {
            return new CategoryLoader(mContext);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results are routed by loader id: bill cursors go to onGetBillListData and all others to
        // onGetCategoryData.
        if (loader.getId() == LOADER_BILL) {
            mPresenter.onGetBillListData(data);
        } else {
            mPresenter.onGetCategoryData(data);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
