/*
 * Serves a fixed list of transaction fragments to a ViewPager. The page index equals the list
 * index, and each tab title is read from the "title" argument of the fragment at that position.
 */
package com.ixterio.moneysdk.ui.addtrans.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.ixterio.moneysdk.ui.addtrans.fragment.AddTransBaseFragment;

import java.util.List;

/**
 * ViewPager adapter class for transaction pages.
 */
public class TransPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list reference directly, so changes the caller makes to that list change
     * the pages served here.
     */
    private List<AddTransBaseFragment> fragments;

    public TransPagerAdapter(FragmentManager fm, List<AddTransBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Bundle args = fragments.get(position).getArguments();
        // Missing arguments or an empty title give the tab an empty label instead of failing.
        if (args != null && !TextUtils.isEmpty(args.getString("title"))) {
            return args.getString("title");
        }
        return "";
    }
}
