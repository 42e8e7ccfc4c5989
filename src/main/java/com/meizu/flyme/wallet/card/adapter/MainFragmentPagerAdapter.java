/*
 * Serves a list of fragments to a ViewPager and lets that list be swapped through update.
 * getItemPosition always returns POSITION_NONE, so the pager drops every page on a data change.
 * getItemId adds baseId to the position, and update raises baseId, so the new fragments get ids
 * that differ from those cached for the old ones.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.logger.Log;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String TAG = MainFragmentPagerAdapter.class.getSimpleName();
    private List<Fragment> mFragments;

    /**
     * Offset added to every item id; it only grows.
     */
    private long baseId = 0;


    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


    @Override
    public Fragment getItem(int position) {
        // A position past the end, or a null list, yields null instead of throwing.
        if (mFragments != null && mFragments.size() > position) {
            Fragment fragment = mFragments.get(position);
            Log.d(TAG, "getItem position = " + position + ", fragment = " + fragment);
            return fragment;
        } else return null;

    }

    // 返回该Item的唯一ID,notifyDataSetChanged()调用时需要重写
    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    public void update(List<Fragment> fragments){
        // The offset grows by the old count plus one before the swap. With baseId 0 and 3
        // fragments, baseId becomes 4, so new ids start at 4 and none reuses the old ids 0 to 2.
        changeId(1);
        mFragments = fragments;
    }

    public void changeId(int offset) {
        baseId += getCount() + offset;
    }

    /**
     * 注意这里一定要是POSITION_NONE，否则fragment不更新
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
