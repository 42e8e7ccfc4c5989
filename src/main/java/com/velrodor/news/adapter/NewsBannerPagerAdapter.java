/*
 * Shows a list of prebuilt banner views in a ViewPager, adding each view to the container when its
 * page is created and removing it when the page is destroyed. The page object is the view itself.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager rebuild all
 * pages, and add, del and update affect pages that are already showing.
 */
package com.velrodor.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewsBannerPagerAdapter extends PagerAdapter {

    private ArrayList<View> viewList;

    public NewsBannerPagerAdapter(ArrayList<View> viewList) {
        this.viewList = viewList;
    }

    public void update(ArrayList<View> viewList) {
        this.viewList = viewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as no pages.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 销毁当前page的相隔2个及以上的item时调用
     * @param container   ViewPager
     * @param position    位置
     * @param object      页卡
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((View)object);
    }

    /**
     * 每次滑动的时候生成的组件
     * @param container   ViewPager
     * @param position    位置
     * @return            返回页卡
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position){
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    /**
     * A position past the end appends instead. For example, with 3 views, add(5, v) puts v at
     * index 3. When the list is null, the position is ignored and v becomes the only view.
     */
    public void add(int position,View view) {
        if(viewList == null) {
            viewList = new ArrayList<>();
            viewList.add(view);
        } else {
            if(position > viewList.size()) {
               viewList.add(view);
           } else{
               viewList.add(position, view);
            }
        }
        notifyDataSetChanged();
    }

    public void del(int position) {
        // Positions past the last index are ignored. For example, with 2 views, del(2) does
        // nothing and does not notify.
        if(viewList == null || position > viewList.size() - 1) {
           return;
        } else {
            viewList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE ;
    }
}
