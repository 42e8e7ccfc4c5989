/*
 * Base fragment that shows a ViewPager of plugin pages, with a tab strip in the toolbar and an
 * optional back button. Subclasses call initPager once the view exists. It builds the
 * PluginPagerAdapter, clamps the start index, fills the tabs, then starts listening to the pager.
 * Pager and tabs stay in step both ways: page scrolls and selections move the tab indicator, and
 * tab selections move the pager without animation. The adapter and pager position also give
 * subclasses page event names.
 */
package com.meizu.flyme.wallet.plugin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.flyme.wallet.fragment.PluginBaseFragment;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.utils.LogUtils;

import flyme.support.v4.view.ViewPager;
import flyme.support.v7.app.ActionBar;
import flyme.support.v7.widget.AloneTabContainer;
import flyme.support.v7.widget.ScrollingTabContainerView;

import java.util.List;

public abstract class AbsPluginPagerFragment extends PluginBaseFragment implements ViewPager.OnPageChangeListener, ActionBar.AloneTabListener {

    private ViewPager mViewPager;
    private AloneTabContainer mTabContainer;
    private View mLayoutTab;
    private ImageView mIvBack;

    /**
     * Null until initPager succeeds; once set, it marks the pager as already set up.
     */
    protected PluginPagerAdapter mPagerAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plugin_pager, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLayoutTab = view.findViewById(R.id.layout_toolbar);
        mViewPager = (ViewPager) view.findViewById(R.id.base_pager);
        mTabContainer = (AloneTabContainer) view.findViewById(R.id.tab_container);
        // The back view is optional in the layout; when present it finishes the host activity, and
        // any failure there is only logged.
        mIvBack = (ImageView) view.findViewById(R.id.toolbar_back);
        if(mIvBack != null) {
            mIvBack.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    try {
                        Activity activity = AbsPluginPagerFragment.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        Log.e("AsyncExecuteFragment", "finish Exception " + e);
                    }
                }
            });
        }
        setTabBarStyle();
    }

    private void setTabBarStyle() {
        // Only the first child is restyled, and only if it is a ScrollingTabContainerView: tabs
        // move into the toolbar, aligned to the start.
        int count = mTabContainer.getChildCount();
        if (count > 0) {
            View child = mTabContainer.getChildAt(0);
            if (child instanceof ScrollingTabContainerView) {
                ((ScrollingTabContainerView) child).setIsAloneTabContainer(false);
                ((ScrollingTabContainerView) child).showAtToolbar(true);
                ((ScrollingTabContainerView) child).setTabsGravity(Gravity.START);
            }
        }
    }

    /**
     * Precondition: initView has run, because mViewPager and mTabContainer are used here without
     * null checks.
     */
    protected void initPager(List<PluginPagerInfo> pages, int initPosition) {
        if (isAdded()) {
            if (mPagerAdapter == null) {
                mPagerAdapter = new PluginPagerAdapter(getFragmentManager(), pages);
                // An index past the end falls back to 0; for example, 3 with three pages becomes
                // 0.
                if (initPosition >= pages.size()) {
                    LogUtils.e("initPosition illegal:" + initPosition + ",size=" + pages.size());
                    initPosition = 0;
                }
                // The adapter flag is raised only while setAdapter runs, and only when the pager
                // must then jump away from its current item; it is cleared before the jump.
                if (initPosition != mViewPager.getCurrentItem()) {
                    mPagerAdapter.setIgnoreUserVisibleHint(true);
                }
                mViewPager.setAdapter(mPagerAdapter);
                mPagerAdapter.setIgnoreUserVisibleHint(false);
                mViewPager.setCurrentItem(initPosition, false);
                // 初始化Tab
                initTabs(pages, initPosition);
                // Registered last so the setCurrentItem call above does not reach onPageSelected
                // here.
                mViewPager.addOnPageChangeListener(this);
            } else {
                LogUtils.e("pager info is init!");
            }
        } else {
            LogUtils.e("Can not show view pager.Fragment not added!");
        }
    }

    private void initTabs(List<PluginPagerInfo> pages, int position) {
        // Existing tabs are cleared so that tab i always matches page i in the list.
        mTabContainer.removeAllTabs();
        for (PluginPagerInfo info : pages) {
            mTabContainer.addTab(mTabContainer.newTab().setText(info.getName()).setAloneTabListener(this));
        }
        mTabContainer.selectTab(mTabContainer.getTabAt(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards scroll progress so the tab indicator follows the swipe.
        mTabContainer.setTabScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        try {
            mTabContainer.selectTab(mTabContainer.getTabAt(position));
        } catch (Exception e) {
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab) {
        // Positions beyond the adapter count are ignored; the jump is not animated.
        if (mPagerAdapter != null && tab.getPosition() < mPagerAdapter.getCount()) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab) {

    }

    protected void setContentViewVisible(boolean visible) {
        // Hides the pager and tab bar together; GONE is used rather than INVISIBLE so they take no
        // space.
        int tabVisible = visible ? View.VISIBLE : View.GONE;
        mViewPager.setVisibility(tabVisible);
        mLayoutTab.setVisibility(tabVisible);
    }

    /**
     * Returns the current page's event name, or null if the pager is not set up, the index does
     * not resolve, or the name is empty.
     */
    protected String getCurrentPageName() {
        if (mViewPager != null && mPagerAdapter != null) {
            PluginPagerInfo pageItem = mPagerAdapter.getPageItem(mViewPager.getCurrentItem());
            if (pageItem != null && !TextUtils.isEmpty(pageItem.getPageEventName())) {
                return pageItem.getPageEventName();
            }
        }
        return null;
    }

    /**
     * Same lookup for any index; it returns null before initPager has run or for an index that
     * does not resolve.
     */
    protected String getPageNameByIndex(int index) {
        PluginPagerInfo pageItem = mPagerAdapter != null ? mPagerAdapter.getPageItem(index) : null;
        if (pageItem != null && !TextUtils.isEmpty(pageItem.getPageEventName())) {
            return pageItem.getPageEventName();
        }
        return null;
    }
}
