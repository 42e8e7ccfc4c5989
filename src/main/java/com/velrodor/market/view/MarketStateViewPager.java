/*
 * Extends ViewPager to tell the pages of a MarketFragmentPagerAdapter which page is active: the
 * new page gets setActiveState(true) and the previous one setActiveState(false). A page change
 * listener registered in the constructor drives this, using the scroll state to wait until a swipe
 * has settled before switching. Setting an adapter resets the tracking and activates page 0. With
 * any other adapter type, the pager acts as a plain ViewPager.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velrodor.market.view.adapter.MarketFragmentPagerAdapter;

/**
 * Market有状态的ViewPager。
 *
 */
public class MarketStateViewPager extends ViewPager {
    int mScrollState;
    boolean mNeedDetectIdle;

    private int mLastPage;

    public MarketStateViewPager(Context context) {
        this(context, null);
    }

    public MarketStateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Registered here, so pagers inflated from XML and pagers built in code track the active page.
        addOnPageChangeListener(mStatePageChangeListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        // Resets the tracking so that the new adapter's page 0 counts as active, with no old page
        // deactivated.
        mLastPage = 0;
        mScrollState = 0;
        mNeedDetectIdle = false;
        setFragmentSelected(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the base interception are swallowed, and the pager then does not
        // intercept that event.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    final void setFragmentSelected(int selectedPage) {
        // support MarketFragmentPagerAdapter only
        if (getAdapter() instanceof MarketFragmentPagerAdapter) {
            MarketFragmentPagerAdapter fragmentPagerAdapter = (MarketFragmentPagerAdapter) getAdapter();

            // Deactivation is skipped when the page is unchanged, so reselecting the same page
            // only marks it active again.
            if (mLastPage != selectedPage) {
                fragmentPagerAdapter.getItem(mLastPage).setActiveState(false);
            }
            mLastPage = selectedPage;

            fragmentPagerAdapter.getItem(selectedPage).setActiveState(true);
        }
    }

    private final OnPageChangeListener mStatePageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Once settling starts, each scroll callback checks whether the pager is within 1/25
            // of its width of a page edge. With width 1000, that means an offset below 40 or above
            // 960, and the current item is then activated once.
            if (!mNeedDetectIdle) {
                return;
            }
            final int width = getWidth();
            final int pageOffset = positionOffsetPixels % width;
            if (pageOffset < width / 25 || pageOffset > width * 24 / 25) {
                mNeedDetectIdle = false;
                setFragmentSelected(getCurrentItem());
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A selection made while dragging or settling waits for the settle check in
            // onPageScrolled; only a selection made while idle activates at once.
            if (mScrollState == SCROLL_STATE_IDLE) {
                setFragmentSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (state == SCROLL_STATE_SETTLING) {
                mNeedDetectIdle = true;
            }
        }
    };
}
