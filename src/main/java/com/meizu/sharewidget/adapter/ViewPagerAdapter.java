/*
 * Supplies a fixed list of prebuilt page views to a ViewPager, with each page serving as its own
 * key object. instantiateItem adds the view for a position and returns it, and destroyItem removes
 * that same view.
 */
package com.meizu.sharewidget.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import flyme.support.v4.view.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> mPageViews){
        this.pageViews = mPageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public int getItemPosition(Object object) {
        // Keeps the default result, so existing pages are not re-created on notifyDataSetChanged.
        return super.getItemPosition(object);
    }
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
