package com.meizu.flyme.wallet.plugin.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Fragment pager base of the plugin pagers. While the host asks it to ignore the user-visible
 * hint (when the pager is set up on a page other than the first), it does not mark any page as
 * the shown one, so the first page is not told it became visible before the pager moves on.
 */
public abstract class PluginFragmentPagerAdapter extends FragmentPagerAdapter {

    private boolean mIgnoreUserVisibleHint;

    public PluginFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setIgnoreUserVisibleHint(boolean ignore) {
        mIgnoreUserVisibleHint = ignore;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (!mIgnoreUserVisibleHint) {
            super.setPrimaryItem(container, position, object);
        }
    }
}
