/*
 * Stacks a title strip 48 dp tall above a ViewPager that takes all the remaining height. Pages
 * come in through addData and appear only after notifyData, while titles come from addTab. A title
 * tap moves the pager, and the pager's page change recolours the titles and sends the tab event.
 * Colour changes recolour at once. Titles and pages are separate lists, so their counts are not
 * tied together.
 */
package com.meizu.creator.commons.extend.component.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.creator.commons.extend.data.TabParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A strip of tab titles over pages that swipe; the page views are the element's children. A change
 * of tab goes to the listener as "tabchange" with {"position": n}.
 */
public class FmTabView extends LinearLayout {
    public static final String EVENT_TAB_CHANGE = "tabchange";
    private final LinearLayout mStrip;
    private final ViewPager mPager;
    private final List<View> mPages = new ArrayList<>();
    private final List<TextView> mTitles = new ArrayList<>();
    private onTabCallBackListener mListener;
    private int mTextColor = Color.GRAY;
    private int mSelectedColor = Color.BLACK;

    public interface onTabCallBackListener {
        void fireEvent(String type, Map<String, Object> params);
    }

    public FmTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mStrip = new LinearLayout(context);
        // Height scales with density: at density 3.0 the strip is 48 × 3 = 144 px.
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                // A View can have only one parent, so a page still held elsewhere is detached
                // before it goes into the pager; otherwise addView would throw.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recolours first, then sends the event only when a listener is set, with the
                // position boxed as an Integer.
                markSelected(position);
                if (mListener != null) {
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("position", position);
                    mListener.fireEvent(EVENT_TAB_CHANGE, params);
                }
            }
        });
        // Height 0 with weight 1 makes the pager take whatever height the strip leaves.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setTabListener(onTabCallBackListener listener) {
        mListener = listener;
    }

    public void addTab(List<TabParams.tabs> tabs) {
        // Rebuilds the strip from scratch, so calling again replaces the earlier titles rather
        // than appending.
        mStrip.removeAllViews();
        mTitles.clear();
        for (int i = 0; i < tabs.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(tabs.get(i).getTitle());
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 and weight 1 share the width equally: three tabs each get a third.
            mStrip.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTitles.add(title);
        }
        // Colours the titles for the pager's current page, which is zero before any change.
        markSelected(mPager.getCurrentItem());
    }

    public void setContainer(TabParams.container container) {
        // A null or empty colour keeps the previous value; a string Color.parseColor cannot read
        // throws IllegalArgumentException.
        if (!TextUtils.isEmpty(container.getBackgroundColor())) {
            mStrip.setBackgroundColor(Color.parseColor(container.getBackgroundColor()));
        }
        if (!TextUtils.isEmpty(container.getTextColor())) {
            mTextColor = Color.parseColor(container.getTextColor());
        }
        if (!TextUtils.isEmpty(container.getSelectedColor())) {
            mSelectedColor = Color.parseColor(container.getSelectedColor());
        }
        markSelected(mPager.getCurrentItem());
    }

    public void setPageLimit(int limit) {
        // Clamped to at least 1: passing 0 or -2 keeps one page on each side.
        mPager.setOffscreenPageLimit(Math.max(1, limit));
    }

    public void setCurrentItem(int position) {
        mPager.setCurrentItem(position);
    }

    public void addData(View page) {
        if (page != null) {
            mPages.add(page);
        }
    }

    public void notifyData() {
        // Must follow addData for new pages to show, since the pager only then asks getCount
        // again.
        mPager.getAdapter().notifyDataSetChanged();
    }

    public void destroy() {
        // Clears the pages, then notifies so the pager removes the views it was showing.
        mPages.clear();
        notifyData();
    }

    private void markSelected(int position) {
        // A position outside the titles, such as 5 with three tabs, leaves every title in the
        // normal colour.
        for (int i = 0; i < mTitles.size(); i++) {
            mTitles.get(i).setTextColor(i == position ? mSelectedColor : mTextColor);
        }
    }
}
