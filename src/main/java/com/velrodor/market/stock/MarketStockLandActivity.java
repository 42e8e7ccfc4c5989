/*
 * Hosts a landscape pager of market data pages built from the launching intent. onCreate reads the
 * data list, the start page and a display bundle from the intent. If the list is missing or empty,
 * it finishes at once; otherwise it builds a MarketStockPagerAdapter over the list. goPrePage and
 * goNextPage move one page at a time within bounds. finish, which enterPortMode also reaches,
 * returns the current page index and that page's display arguments to the caller as the result.
 */
package com.velrodor.market.stock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.velrodor.market.view.adapter.MarketStockPagerAdapter;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.third.manager.ActivityStackManager;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;

public class MarketStockLandActivity extends FragmentActivity {
    private ViewPager mViewPager;
    private MarketStockPagerAdapter mAdapter;
    private ArrayList<UPMarketData> mDataList;
    private int mDefaultItem;
    private Bundle mDisplayArguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the intent check, so even an activity that finishes early is later
        // removed in onDestroy.
        ActivityStackManager.pushActivity(this);

        if (!checkAndInit(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.up_market_stock_activity_land);

        initView();
    }

    private boolean checkAndInit(Intent intent) {
        if (intent == null) {
            return false;
        }
        mDataList = intent.getParcelableArrayListExtra("data");
        mDefaultItem = intent.getIntExtra("default", 0);
        mDisplayArguments = intent.getBundleExtra("display_index");

        // A null intent, a missing "data" extra and an empty list all count as failure.
        return (mDataList != null) && (mDataList.size() > 0);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.up_market_view_pager);
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new MarketStockPagerAdapter(getSupportFragmentManager(), mDataList);
        mAdapter.setDisplayArgs(mDefaultItem, mDisplayArguments);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
    }

    @Override
    public void finish() {
        // 初始化失败时页面尚未创建
        if (mViewPager != null && mAdapter != null) {
            int position = mViewPager.getCurrentItem();
            Intent result = new Intent();
            result.putExtra("default", position);
            // The adapter's page at the current position supplies the display arguments sent back
            // to the caller.
            result.putExtra("display_index", mAdapter.getItem(position).getDisplayArguments());
            setResult(RESULT_OK, result);
        }

        super.finish();
    }

    public void goPrePage() {
        int position = mViewPager.getCurrentItem();
        int pre = (position - 1);
        if (pre >= 0) {
            mViewPager.setCurrentItem(pre, true);
        }
    }

    public void goNextPage() {
        int position = mViewPager.getCurrentItem();
        int next = (position + 1);
        // Example: with 3 pages and position 2, next is 3, which is past the last index 2, so the
        // pager does not move.
        if (next <= mViewPager.getAdapter().getCount() - 1) {
            mViewPager.setCurrentItem(next, true);
        }
    }

    public void enterPortMode() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.removeActivity(this);
        Runtime.getRuntime().gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
    }
}
