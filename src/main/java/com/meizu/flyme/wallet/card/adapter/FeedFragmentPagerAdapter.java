/*
 * Pages through a replaceable list of fragments and gives each page the id baseId plus its
 * position. Replacing the list through update first raises baseId past every id in use. Because
 * getItemPosition always returns POSITION_NONE, the next notifyDataSetChanged makes the pager drop
 * its current pages. The new fragments are then fetched again under fresh ids.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.logger.Log;

import java.util.List;

public class FeedFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String TAG = FeedFragmentPagerAdapter.class.getSimpleName();

    private long baseId = 0;
    private List<Fragment> mFragments;

    public FeedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FeedFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (mFragments != null && mFragments.size() >= position) {
            fragment = mFragments.get(position);
            Log.d(TAG, "getItem position = " + position + ", fragment = " + fragment);
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter keys its fragments by this id, so a fresh baseId makes it ask
        // getItem for new fragments instead of reusing the old ones.
        return baseId + position;
    }

    @Override
    public int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    public void update(List<Fragment> fragments) {
        changeId(1);
        mFragments = fragments;
    }

    public void changeId(int flag) {
        // Example: with 3 old fragments and baseId 0, update calls changeId(1). baseId becomes 0 +
        // 3 + 1 = 4, and the new pages get ids 4, 5, 6 and so on, none equal to the old 0 to 2.
        // getCount still counts the old list here, because update swaps the list only afterward.
        baseId += getCount() + flag;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
