/*
 * Turns the pages of a banner pager by itself, while the setBannerAdapter wrapper feeds pages from
 * a BannerViewPagerAdapter. That wrapper's getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged rebuilds every page, and a null createView result becomes an empty View. A
 * single main-thread Runnable moves to the next page every 4000 ms, going from the last page back
 * to page 0. schedule() reposts it only while auto fling is on and resume() has been called.
 * pause(), recycleScrollItem() and detaching from the window remove it, and setScrolling(true)
 * skips the turns while the timer keeps running.
 */
package flyme.support.v4.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone vendor's BannerViewPager: a ViewPager of banner pages made by a
 * BannerViewPagerAdapter that turns to the next page by itself (auto fling) while resumed and not
 * being scrolled by hand, wrapping round after the last page.
 */
public class BannerViewPager extends ViewPager {

    private static final long FLING_INTERVAL_MS = 4000;

    /** Makes the banner pages. */
    public abstract static class BannerViewPagerAdapter {
        public abstract int getCount();

        public abstract View createView(int position);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<View, View> mAnimateViews = new HashMap<>();
    private BannerViewPagerAdapter mBannerAdapter;
    private boolean mAutoFling;
    private boolean mResumed;
    private boolean mScrolling;
    private boolean mLayerAni;

    private final Runnable mFling = new Runnable() {
        @Override
        public void run() {
            android.support.v4.view.PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1 && canFling()) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerAdapter(final BannerViewPagerAdapter adapter) {
        mBannerAdapter = adapter;
        setAdapter(new android.support.v4.view.PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = adapter.createView(position);
                if (view == null) {
                    view = new View(container.getContext());
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                mAnimateViews.remove(object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public BannerViewPagerAdapter getBannerAdapter() {
        return mBannerAdapter;
    }

    /** Remembers the animated view shown inside a page. */
    public void addAnimateView(View page, View animateView) {
        mAnimateViews.put(page, animateView);
    }

    public void setEnableLayerAni(boolean enable) {
        mLayerAni = enable;
    }

    public void setAutoFling(boolean autoFling) {
        mAutoFling = autoFling;
        schedule();
    }

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }

    public void resume() {
        mResumed = true;
        schedule();
    }

    public void pause() {
        mResumed = false;
        mHandler.removeCallbacks(mFling);
    }

    /** Stops turning pages and lets go of the pages' animated views. */
    public void recycleScrollItem() {
        pause();
        mAnimateViews.clear();
    }

    private boolean canFling() {
        return mAutoFling && mResumed && !mScrolling;
    }

    private void schedule() {
        mHandler.removeCallbacks(mFling);
        if (mAutoFling && mResumed) {
            mHandler.postDelayed(mFling, FLING_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mFling);
        super.onDetachedFromWindow();
    }
}
