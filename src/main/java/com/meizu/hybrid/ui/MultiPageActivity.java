/*
 * Tabbed activity that shows a list of pages in a ViewPager and keeps action bar tabs and pager
 * position in step in both directions. Subclasses supply the page list and the pager adapter.
 * initPageDisplay stores the list and builds the pager, and onCreate then adds one tab per page
 * and moves to the default page. Back and home presses go first to the first registered
 * back-pressed listener before the activity's own handling.
 */
package com.meizu.hybrid.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.meizu.hybrid.R;
import com.meizu.hybrid.data.PageData;

import flyme.support.v7.app.ActionBar;

import java.util.List;

public abstract class MultiPageActivity extends HybridBaseActivity implements ActionBar.TabListener {

    protected List<PageData> mPageList;

    private ColorStateList mTabTextColor = null;
    private Drawable mTabIndicator = null;

    protected ViewPager mFragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tabs and the starting page are set only after base setup, because both read mPageList
        // and mFragmentContainer; if either is still null, the tabs or the page selection are
        // skipped.
        super.onCreate(savedInstanceState);
        initActionBar();
        if (null != mFragmentContainer) {
            mFragmentContainer.setCurrentItem(getCurrentPage());
        }
    }

    @Override
    protected void initPageDisplay() {
        mPageList = getPageList();

        initContainerView();
    }

    @Override
    protected int getBusinessContainerLayout() {
        return R.layout.activity_multi_page;
    }

    /**
     * With an empty mTitle the tab row replaces the title; with a title the tab row is hidden,
     * though tabs are still added below.
     */
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        if (TextUtils.isEmpty(mTitle)) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTabEnabled(true);
        } else {
            actionBar.setDisplayShowTabEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(mTitle);
        }

        // Indicator and tab text color are read only here, so setTabIndicator and setTabTextColor
        // must be called before this runs to have any effect.
        if (null != mTabIndicator) {
            actionBar.setTabIndicatorDrawable(mTabIndicator);
        }

        if (mPageList == null) {
            return;
        }

        for (PageData pageData : mPageList) {
            // Each tab reports to this activity, so selecting a tab moves the pager via
            // onTabSelected.
            ActionBar.Tab tab = actionBar.newTab().setText(pageData.mTitle).setTabListener(this);
            if (null != mTabTextColor) {
                tab.setTextColor(mTabTextColor);
            }
            actionBar.addTab(tab);
        }
    }

    protected abstract List<PageData> getPageList();

    protected abstract FragmentPagerAdapter getPagerAdapter();

    protected void initContainerView() {
        mFragmentContainer = (ViewPager) findViewById(R.id.fragment_container);
        mFragmentContainer.setAdapter(getPagerAdapter());
        // Pager-to-tab direction of the sync; mState keeps the latest scroll state so
        // setTabScrolled can move the tab indicator along with a drag.
        mFragmentContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int mState;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTabScrolled(position, positionOffset, mState);
                }
            }

            @Override
            public void onPageSelected(int position) {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.selectTab(getSupportActionBar().getTabAt(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mState = state;
            }
        });
    }

    /**
     * Index of the first page flagged mDefault, or 0 when none is flagged or the list is null; for
     * flags false, true, true this returns 1.
     */
    private int getCurrentPage() {
        if (mPageList == null) {
            return 0;
        }

        for (int i = 0; i < mPageList.size(); i++) {
            if (mPageList.get(i).mDefault) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (null != mFragmentContainer) {
            mFragmentContainer.setCurrentItem(tab.getPosition(), true);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onBackPressed() {
        // Only the first registered listener is asked; if there is none or it returns false, the
        // activity finishes directly instead of calling super.onBackPressed.
        BackPressedListener listener = mBackPressedListeners == null ? null : mBackPressedListeners.get(0);
        if (null == listener || !listener.handleBackPressed()) {
            finish();
        }
    }

    @Override
    protected boolean onHomePressed() {
        // The first listener may consume the home press; otherwise the base class handles it.
        BackPressedListener listener = mBackPressedListeners == null ? null : mBackPressedListeners.get(0);
        if (null != listener && listener.handleHomePressed()) {
            return true;
        }
        return super.onHomePressed();
    }

    protected void setTabTextColor(ColorStateList colorStateList) {
        mTabTextColor = colorStateList;
    }

    protected void setTabIndicator(Drawable drawable) {
        mTabIndicator = drawable;
    }
}
