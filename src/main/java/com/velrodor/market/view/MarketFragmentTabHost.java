/*
 * Renders a row of tab views and switches which fragment from a fixed array is shown in a
 * container. The tabs are either stretched equally across the width or placed in a horizontal
 * scroller with edge shadows. setFragments must supply the FragmentManager, the container id and
 * the fragment array before selectTab is used, and tab positions index that array. Tapping a tab
 * only reports its index to TabChangeListener. Fragments change only when selectTab runs: it hides
 * or detaches the old fragment, shows, attaches or adds the new one, then scrolls the tab strip.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velrodor.upstocksdk.R;
import com.velrodor.webview.UPWebViewFragment;

import java.util.HashSet;

/**
 * Market Fragment选项卡类。
 *
 */
public class MarketFragmentTabHost extends RelativeLayout implements View.OnClickListener {
    private LinearLayout tabContainer;

    /**
     * Index of the tab whose fragment was last shown. It is reset to 0 whenever the tabs are
     * rebuilt.
     */
    private int currentTab;
    HorizontalScrollView scrollView;
    private int visibleTabCount;
    View headerShadow;
    View footerShadow;

    private FragmentManager fragmentManager;
    private Fragment[] fragments;
    private int containerId;
    private TabChangeListener tabChangeListener;

    /**
     * Tags this host has already added in a transaction. A tag is added only once, even while an
     * earlier asynchronous commit is still pending and findFragmentByTag cannot see it yet.
     */
    private HashSet<String> addedTags = new HashSet<>();

    public MarketFragmentTabHost(Context context) {
        this(context, null);
    }

    public MarketFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabChangedListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public void setFragments(FragmentManager fragmentManager, int containerId, Fragment[] fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
    }

    /**
     * Tabs get width 0 and weight 1, so they split the full width equally. Clearing scrollView
     * turns tab scrolling off in selectTab.
     */
    public void setSimpleTabs(View[] tabs) {
        removeAllViews();

        scrollView = null;

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addTabViews(tabs, 0);
    }

    /**
     * Each tab is totalWidth / visibleCount pixels wide; for example, 1080 and 4 give 270 px tabs.
     * The container scrolls once there are more tabs than visibleCount, which must not be 0.
     */
    public void setScrollTabs(View[] tabs, int visibleCount, int totalWidth) {
        removeAllViews();

        visibleTabCount = visibleCount;

        scrollView = new TabScrollView(this, getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The right-edge shadow starts visible and the left-edge one starts GONE. Both are added
        // after the scroll view, so they draw on top of it.
        footerShadow = new View(getContext());
        footerShadow.setBackgroundResource(R.drawable.up_market_tab_shadow_footer);
        RelativeLayout.LayoutParams footerShadowParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.up_market_tab_shadow_width), RelativeLayout.LayoutParams.MATCH_PARENT);
        footerShadowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(footerShadow, footerShadowParams);

        headerShadow = new View(getContext());
        headerShadow.setVisibility(GONE);
        headerShadow.setBackgroundResource(R.drawable.up_market_tab_shadow_header);
        RelativeLayout.LayoutParams headerShadowParams = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.up_market_tab_shadow_width), RelativeLayout.LayoutParams.MATCH_PARENT);
        headerShadowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        addView(headerShadow, headerShadowParams);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addTabViews(tabs, totalWidth / visibleCount);
    }

    private void addTabViews(View[] tabs, int itemWidth) {
        for (int i = 0; i < tabs.length; i++) {
            // The position is stored as the tag so that onClick can report it without searching
            // the container.
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);

            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            if (itemWidth == 0) {
                itemLayoutParams.weight = 1;
            }
            tabContainer.addView(tabs[i], itemLayoutParams);
        }
        currentTab = 0;
    }

    public int getTabCount() {
        return tabContainer.getChildCount();
    }

    public View getTab(int index) {
        return tabContainer.getChildAt(index);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void selectTab(int index) {
        try {
            Fragment currentFragment = fragments[currentTab];
            Fragment destFragment = fragments[index];

            FragmentTransaction ft = fragmentManager.beginTransaction();
            // A UPWebViewFragment is only hidden, which keeps its view alive. Any other fragment
            // is detached, which destroys its view while FragmentManager keeps the instance.
            if (currentFragment != destFragment && currentFragment.isAdded()) {
                if (currentFragment instanceof UPWebViewFragment) {
                    ft.hide(currentFragment);
                } else {
                    ft.detach(currentFragment);
                }
            }
            // The destination is brought back the same way it was put away, and only a fragment
            // never added gets a fresh add under its tag. On the first selectTab(0), the current
            // and destination fragments are the same, so nothing is removed and fragment 0 is
            // added.
            if (destFragment.isDetached()) {
                ft.attach(destFragment);
            } else if (destFragment.isHidden()) {
                ft.show(destFragment);
            } else if (!destFragment.isAdded()) {
                String tag = fragmentTag(index);
                attachFragment(ft, destFragment, tag);
            }
            // Allowing state loss lets the switch commit even after the host's state has been
            // saved.
            ft.commitAllowingStateLoss();
            scrollToTab(currentTab, index);

            currentTab = index;
        } catch (Exception e) {
            Log.e("MarketFragmentTabHost", "MarketFragmentTabHost IllegalStateException");
        }
    }

    private void scrollToTab(int currentTab, int destTab) {
        if (scrollView == null) {
            return;
        }
        if (currentTab == destTab) {
            return;
        }

        // Destinations below half the visible count post StartTabRunnable, and the rest post
        // CenterTabRunnable. With visibleCount 5, tabs 0 and 1 use the start runnable. Posting
        // runs the scroll later on the UI thread's message queue.
        if (destTab >= (visibleTabCount / 2)) {
            post(new CenterTabRunnable(this));
        } else {
            post(new StartTabRunnable(this));
        }
    }

    private String fragmentTag(int index) {
        // The same index always gives the same tag; for example, containerId 42 and index 3 give
        // "android:tab:42:3".
        return "android:tab:" + containerId + ":" + index;
    }

    private void attachFragment(FragmentTransaction ft, Fragment fragment, String tag) {
        // A fragment already registered under this tag, such as one restored by FragmentManager,
        // is removed in this transaction so that the array's instance replaces it.
        Fragment originFragment =  fragmentManager.findFragmentByTag(tag);
        if (originFragment != null) {
            ft.remove(originFragment);
            addedTags.remove(tag);
        }
        if (!addedTags.contains(tag)) {
            ft.add(containerId, fragment, tag);
            addedTags.add(tag);
        }
    }

    @Override
    public void onClick(View view) {
        // Reads back the index stored by addTabViews. Switching the fragment is left to whoever
        // handles the callback.
        int index = (int) view.getTag();
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(index);
        }
    }
    public interface TabChangeListener {
        void onTabChanged(int index);
    }
}
