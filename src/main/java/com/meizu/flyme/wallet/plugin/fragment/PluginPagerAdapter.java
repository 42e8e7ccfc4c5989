/*
 * Pager adapter over a list of PluginPagerInfo, where page i is built from entry i. The list is
 * held as given, not copied.
 */
package com.meizu.flyme.wallet.plugin.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.List;

public class PluginPagerAdapter extends PluginFragmentPagerAdapter {

    private final List<PluginPagerInfo> mPagesInfo;

    public PluginPagerAdapter(FragmentManager fm, List<PluginPagerInfo> pager) {
        super(fm);
        mPagesInfo = pager;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment through getPageFragment; positions past the end give
        // null.
        if (position < mPagesInfo.size()) {
            return mPagesInfo.get(position).getPageFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mPagesInfo != null ? mPagesInfo.size() : 0;
    }

    public PluginPagerInfo getPageItem(int position) {
        if (ListUtils.isSafety(mPagesInfo, position))
            return mPagesInfo.get(position);
        return null;
    }

}
