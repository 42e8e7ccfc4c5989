/*
 * Builds the news home screen in code: a tab strip with a translucent mask over its trailing edge,
 * above a ViewPager of five child fragments that each get a "news_type" from TAB_TYPES by index.
 * onAttach and onDetach pair a ReloadReceiver's registration for connectivity broadcasts.
 * onPageSelected writes mCurrentItem and the next onCreateView reads it back, so a rebuilt view
 * reopens the last selected tab.
 */
package com.velrodor.news;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.news.adapter.NewsFragmentPagerAdapter;
import com.velrodor.news.fragment.NewsCommonListFragment;
import com.velrodor.news.fragment.NewsNoticeFragment;
import com.velrodor.news.fragment.NewsOptionalFragment;
import com.velrodor.news.fragment.NewsResearchFragment;
import com.velrodor.news.fragment.NewsWebFragment;
import com.velrodor.upstocksdk.R;

/**
 * The news home: one tab per list (headline, watch-list news, notices, research, live). A mask at the
 * tab strip's right edge shows while more tabs are scrolled out of sight, and a network change reloads
 * the page on screen.
 */
public class NewsMainFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /** news_type of each tab, in the order of R.array.news_main_tab_titles. */
    private static final int[] TAB_TYPES = {1, 2, 16, 31, 15};

    View mMaskView;
    NewsFragmentPagerAdapter mPageAdapter;
    /**
     * 0 until a page is selected, so a first view opens the first tab.
     */
    int mCurrentItem;
    /**
     * Non-null only between onAttach and onDetach.
     */
    private ReloadReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout tabBar = new FrameLayout(context);
        UPTabLayout tabLayout = new UPTabLayout(context);
        tabLayout.setTabMode(1);
        tabBar.addView(tabLayout, new FrameLayout.LayoutParams(-1, -1));
        mMaskView = new View(context);
        // Alpha 96 of 255 makes the white mask about 38% opaque, so tabs under it stay faintly
        // visible.
        mMaskView.setBackgroundColor(Color.argb(96, 255, 255, 255));
        // 24dp in pixels; at density 3 this is 72.
        int maskWidth = (int) (24 * getResources().getDisplayMetrics().density);
        // Added after the tab layout, so the FrameLayout draws it on top at the trailing edge.
        tabBar.addView(mMaskView, new FrameLayout.LayoutParams(maskWidth, -1, Gravity.END));
        root.addView(tabBar, new LinearLayout.LayoutParams(-1, (int) (44 * getResources().getDisplayMetrics().density)));

        ViewPager pager = new ViewPager(context);
        pager.setId(R.id.news_main_pager);
        // Height 0 with weight 1 gives the pager all the height left under the 44dp tab bar.
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));

        String[] titles = getResources().getStringArray(R.array.news_main_tab_titles);
        Fragment[] pages = {new NewsCommonListFragment(), new NewsOptionalFragment(), new NewsNoticeFragment(),
                new NewsResearchFragment(), new NewsWebFragment()};
        mPageAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager());
        // titles and TAB_TYPES are indexed like pages, so each needs at least five entries in tab
        // order or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pages.length; i++) {
            Bundle args = new Bundle();
            args.putInt("news_type", TAB_TYPES[i]);
            pages[i].setArguments(args);
            mPageAdapter.addFragment(titles[i], pages[i]);
        }
        pager.setAdapter(mPageAdapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(mCurrentItem);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setOnScrollListener(new MaskTabListener(this));
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mReceiver = new ReloadReceiver(this);
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check and the reset below keep a second onDetach from unregistering again,
        // which would throw IllegalArgumentException.
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
