/*
 * Tracks which page's fragment is active and turns MarketBaseFragment instances on or off as the
 * pager moves. A page-change listener, added after inflation, holds off activation while the user
 * drags and applies it once scrolling goes idle. setAdapter resets the state and activates page 0.
 * setFragmentSelected uses mLastPage to deactivate the previously active fragment before marking
 * the new one. Only a UPStockFragmentPagerAdapter is handled; with any other adapter nothing
 * happens.
 */
package com.velrodor.third.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.third.adapter.UPStockFragmentPagerAdapter;

/**
 * viewpager fragment管理类
 */
public class ThirdStateViewPager extends ViewPager {
    private int mLastPage;
    /**
     * True from the start of a drag until the scroll state returns to idle.
     */
    boolean mIsScrolling;
    // page切换监听
    private final OnPageChangeListener mStatePageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_DRAGGING) {
                mIsScrolling = true;
            } else if (state == SCROLL_STATE_IDLE) {
                mIsScrolling = false;
                // At idle the current item is activated, which covers pages reached by dragging,
                // where onPageSelected was skipped.
                setFragmentSelected(getCurrentItem());
            }
        }

        @Override
        public void onPageSelected(int page) {
            // A page change made in code, without a drag, arrives here with mIsScrolling false. If
            // idle then follows, the second call for the same page only re-sends active true,
            // because deactivation is skipped when mLastPage equals page.
            if(!mIsScrolling)
                setFragmentSelected(page);
        }

    };

    public ThirdStateViewPager(Context context) {
        this(context, null);
    }

    public ThirdStateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener is attached only here, so a pager created in code without inflation gets no
        // automatic activation on page change.
        addOnPageChangeListener(mStatePageChangeListener);
    }

    // 初始化fragment，加载默认第一页
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        mLastPage = 0;
        mIsScrolling = false;
        setFragmentSelected(0);
    }

    // 设置当前页面激活状态
    final void setFragmentSelected(int page) {
        if(getAdapter() instanceof UPStockFragmentPagerAdapter) {
            UPStockFragmentPagerAdapter adapter = (UPStockFragmentPagerAdapter)getAdapter();
            Fragment lastFragment = adapter.getItem(mLastPage);
            Fragment currentFragment = adapter.getItem(page);

            // 对上个页面
            if (lastFragment != null && (lastFragment instanceof MarketBaseFragment)) {
                // Deactivation is skipped when the page did not change, so a repeated call never
                // switches the current fragment off.
                if(mLastPage != page)
                    ((MarketBaseFragment) lastFragment).setActiveState(false);
            }
            // 对当前页面
            mLastPage = page;
            if (currentFragment != null && (currentFragment instanceof MarketBaseFragment)) {
                ((MarketBaseFragment) currentFragment).setActiveState(true);
            }
        }
    }
}
