/*
 * Wraps a WalletBannerAdapter in a PagerAdapter that adds each page's view to the pager and
 * removes it again on destroy. Auto fling is a self-reposting Runnable. scheduleFling drops any
 * pending post and posts a new one only while the flag is set and the view is attached. Each
 * setter, attaching to the window and lifting a finger call scheduleFling. Touching down and
 * detaching remove the post.
 */
package com.meizu.flyme.wallet.widget.bannerview.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Banner pager of the wallet home: its pages come from a WalletBannerAdapter, and with auto fling
 * on it turns to the next page (wrapping to the first) every few seconds while it is attached and
 * not touched.
 */
public class WalletBannerView extends ViewPager {

    private static final long FLING_INTERVAL = 3000;

    /**
     * Supplies the pages: getView(pos) builds the view of page pos.
     */
    public abstract static class WalletBannerAdapter<T> {
        public abstract List<T> getData();

        public abstract int getCount();

        public abstract View getView(int pos);
    }

    private boolean mAutoFling;
    /**
     * After each run the Runnable posts itself again through scheduleFling. That repeat is what
     * keeps the banner turning.
     */
    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A single page, or none, is never turned, but the timer keeps running.
            if (adapter != null && adapter.getCount() > 1) {
                // For example, with 3 pages the page after index 2 is (2 + 1) % 3 = 0, the first
                // page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            scheduleFling();
        }
    };

    public WalletBannerView(Context context) {
        super(context);
    }

    public WalletBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFling(boolean autoFling) {
        mAutoFling = autoFling;
        // Passing false also stops the timer, because scheduleFling removes the pending post
        // before it checks the flag.
        scheduleFling();
    }

    public void setBannerAdapter(final WalletBannerAdapter<?> bannerAdapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null adapter gives an empty pager.
                return bannerAdapter == null ? 0 : bannerAdapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = bannerAdapter.getView(position);
                if (view == null) {
                    // A null page view is replaced by an empty View, so the pager still gets an
                    // object for that position.
                    view = new View(container.getContext());
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        scheduleFling();
    }

    private void scheduleFling() {
        // The pending post is removed first, so at most one run is ever queued.
        removeCallbacks(mFlingRunnable);
        // When the view is not attached, no run is posted. onAttachedToWindow calls this again
        // later.
        if (mAutoFling && isAttachedToWindow()) {
            postDelayed(mFlingRunnable, FLING_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds it; the timer starts again when it lifts.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mFlingRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleFling();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFling();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The post is removed before detaching, so the Runnable does not turn a pager that is no
        // longer shown.
        removeCallbacks(mFlingRunnable);
        super.onDetachedFromWindow();
    }
}
