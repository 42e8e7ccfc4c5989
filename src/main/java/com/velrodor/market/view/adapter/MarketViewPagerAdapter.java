/*
 * Pages a fixed list of prebuilt views; each page is the view itself, added to and removed from
 * the pager as it scrolls.
 */
package com.velrodor.market.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages of ready views (the index cards of the market home). */
public class MarketViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public MarketViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its page key, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list and is added again when its page returns.
        container.removeView((View) object);
    }
}
