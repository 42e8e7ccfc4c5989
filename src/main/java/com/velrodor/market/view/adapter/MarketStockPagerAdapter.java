/*
 * Builds one MarketStockFragment for each entry of a stock data list on demand, and caches it by
 * position in its own sparse array until the pager destroys that page. The page count comes from
 * the data list, not from the parent's fragment list. Destroyed pages are removed from the
 * fragment manager and dropped from the cache, so coming back to a position creates a fresh
 * fragment.
 */
package com.velrodor.market.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.stock.MarketStockFragment;
import com.velrodor.sdk.market.UPMarketData;

import java.util.List;

/**
 * 个股页面适配器
 *
 */
public final class MarketStockPagerAdapter extends MarketFragmentPagerAdapter {

    /**
     * Cache keyed by pager position. It is a separate field from the parent's list of the same
     * name.
     */
    private final SparseArrayCompat<MarketBaseFragment> mFragments = new SparseArrayCompat<MarketBaseFragment>(3);

    private final List<UPMarketData> mDataList;
    /**
     * -1 matches no position, so no fragment gets display arguments until setDisplayArgs is
     * called.
     */
    private int mDisplayPos = -1;
    private Bundle mDisplayArgs = null;

    /**
     * 个股页面适配器
     *
     * @param fm {@link FragmentManager}
     * @param dataList 数据列表
     */
    public MarketStockPagerAdapter(FragmentManager fm, List<UPMarketData> dataList) {
        super(fm);
        mDataList = dataList;
    }

    /**
     * 设置当前个股打开时需要传递的参数
     *
     * @param position 位置
     * @param args {@link Bundle}
     */
    public void setDisplayArgs(int position, Bundle args) {
        mDisplayPos = position;
        mDisplayArgs = args;
    }

    @Override
    public MarketBaseFragment getItem(int position) {
        MarketBaseFragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = new MarketStockFragment();
            fragment.setData(mDataList.get(position));
            // The arguments reach only a fragment newly created at mDisplayPos. A fragment already
            // cached there keeps what it had. For example, setDisplayArgs(3, b) followed by
            // getItem(3) on an empty cache gives the new fragment b.
            if (mDisplayArgs != null && mDisplayPos == position) {
                fragment.setDisplayArguments(mDisplayArgs);
            }
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    private void removeItem(int position) {
        mFragments.remove(position);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Removing, instead of detaching, frees the tag. Together with removeItem, the next
        // getItem for this position builds a new fragment.
        mCurTransaction.remove((Fragment) object);
        removeItem(position);
    }
}
