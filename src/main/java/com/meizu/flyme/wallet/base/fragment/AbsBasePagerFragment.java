/*
 * Tabbed pager screen whose action bar tabs and ViewPager follow each other. onCreate sets the
 * action bar mode from the arguments, and the view inflates a layout that holds the pager.
 * Subclasses then call initTabs with the titles and initViewPager for the pages. Selecting a tab
 * moves the pager, and scrolling or selecting a page moves the tab indicator. The page listener is
 * removed in onDestroy.
 */
package com.meizu.flyme.wallet.base.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.common.R;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;

public abstract class AbsBasePagerFragment extends AbsBaseLoadingFragment implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SPLIT_TAB = "extra_split_tab";

    protected ViewPager mViewPager;
    protected PagerAdapter mPagerAdapter;
    protected int mInitPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the tabs show in the action bar and the title stays empty.
        Bundle args = getArguments();
        String title = "";
        boolean splitTab = false;
        if (args != null) {
            splitTab = args.getBoolean(EXTRA_SPLIT_TAB, false);
            title = args.getString(EXTRA_TITLE, "");
        }

        // Null when the host is not an AppCompatActivity, in which case all action bar setup is
        // skipped.
        ActionBar actionBar = getActionBar();

        if (null != actionBar) {
            actionBar.setScrollTabAllowCollapse(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            // Split tab mode hides the tabs in the bar and shows the title and the Up arrow.
            // Otherwise the tabs are shown and the title and Up arrow are hidden.
            if (splitTab) {
                actionBar.setDisplayShowTabEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);

                // An empty title leaves the action bar's existing title in place.
                if (!TextUtils.isEmpty(title)) {
                    actionBar.setTitle(title);
                }
            } else {
                actionBar.setDisplayShowTabEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_pager_view, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mViewPager = (ViewPager)view.findViewById(R.id.base_pager);
    }

    private void initActionBarTab(String[] titles) {
        ActionBar actionBar = getActionBar();

        if (actionBar == null) {
            return;
        }
        // Existing tabs are cleared, so a repeat call after a reload replaces them instead of
        // appending.
        actionBar.removeAllTabs();
        float paddingTab;
        // Example: with 4 titles every tab gets a padding of -1, while 5 or more titles use the
        // padding_home_tab dimension, truncated to int below.
        if (titles.length < 5) {
            paddingTab = -1;
        } else {
            paddingTab = getResources().getDimension(R.dimen.padding_home_tab);
        }

        for (int i = 0; i < titles.length; i++) {
            ActionBar.Tab tab = actionBar.newTab().setText(titles[i]).setTabListener(this);
            actionBar.addTab(tab);
            // Index i matches the tab just added, because all tabs were removed first.
            ActionBar.Tab actionTab = actionBar.getTabAt(i);
            actionTab.setPadding((int)paddingTab, (int)paddingTab);
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Tabs can exist before the adapter is set. With no adapter, or with a tab index past the
        // page count (tab 3 with 3 pages), the selection does nothing.
        if (mPagerAdapter != null && tab.getPosition() < mPagerAdapter.getCount()) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    protected abstract PagerAdapter createPagerAdapter();

    protected void initTabs(String[] tabTitle) {
        if (tabTitle == null || tabTitle.length == 0) {
            // A null image with a listener makes showEmptyView use the refresh drawable, and
            // tapping it calls reloadPagerData.
            showEmptyView(getEmptyTextString(), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadPagerData();
                }
            });

            return;
        }

        hideEmptyView();
        hideProgress();

        initActionBarTab(tabTitle);
    }

    /**
     * Does nothing by default. Subclasses override it to fetch the titles again for the empty-view
     * retry.
     */
    protected void reloadPagerData() {

    }

    protected void initViewPager(){
        // Needs initView to have found mViewPager. When the fragment isn't added, no adapter is
        // created and only a warning is logged.
        if (isAdded()) {
            mPagerAdapter = createPagerAdapter();
            mViewPager.setAdapter(mPagerAdapter);
            // The listener is attached before setCurrentItem, so a page change caused by
            // mInitPosition reaches onPageSelected and selects the matching tab.
            mViewPager.addOnPageChangeListener(this);
            // mInitPosition defaults to 0. Subclasses set it before calling initViewPager to open
            // on another page.
            mViewPager.setCurrentItem(mInitPosition);
        } else {
            Log.w("AsyncExecuteFragment", "Can not show view pager.Fragment not added!");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        getActionBar().setTabScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Pages past the tab count select no tab. For example, page 4 with 4 tabs is skipped.
        if(position < getActionBar().getTabCount()) {
            getActionBar().selectTab(getActionBar().getTabAt(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        // mViewPager is null if the view was never created.
        if (null != mViewPager) {
            mViewPager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }
}
