/*
 * initView builds the tab pager once. loadTabs picks the tabs, and each tab gets a fragment from
 * createFragment and a text view from addTabView at the same index. For that reason mTabs,
 * mTabViews and the pager pages must stay in the same order. initEvent listens on two RxBus
 * topics: "tab_change" relabels tab views, and "hide_not_login_layout" feeds the sign-in bar.
 * updateNotLogin recomputes that bar on each resume and copies it into a static flag for other
 * screens. Intents pick the tab through selectTab, both at creation and through onNewIntent.
 * onDestroy clears the subscriptions, unregisters both topics and resets the static flag.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.MainFragmentPagerAdapter;
import com.meizu.flyme.wallet.card.bean.TabBean;
import com.meizu.flyme.wallet.card.bean.TabListBean;
import com.meizu.flyme.wallet.card.fragment.H5Fragment;
import com.meizu.flyme.wallet.card.fragment.HomeFragment;
import com.meizu.flyme.wallet.card.fragment.InfoFlowFragment;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.TabListUtils;
import com.meizu.flyme.wallet.event.ClickTabToTopEvent;
import com.meizu.flyme.wallet.event.TabChangeEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.mini.keeper.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The home screen: one page per bottom tab (home cards, news feed, web page, mine cards), taken
 * from the server's tab list or, before there is one, the three standard tabs. The extras
 * "tab_type_name" (a tab's type name or name) and "tab_id" choose the tab to show. A bar asks a
 * signed-out user to sign in until a feed scrolls it away.
 */
public class MainActivity extends BaseActivity {
    public static final String EXTRA_TAB_TYPE_NAME = "tab_type_name";
    public static final String EXTRA_TAB_ID = "tab_id";
    /**
     * Only written to the log in selectTab; it plays no part in choosing a tab.
     */
    public static final String EXTRA_FEED_TAB_ID = "feed_tab_id";
    /**
     * Also only logged in selectTab.
     */
    public static final String EXTRA_CLICK_BORROW = "tab_is_click_borrow";

    /**
     * Static so feeds can read it without a reference to this activity. updateNotLogin writes it
     * and onDestroy resets it to false; if there are several instances, the last one to write
     * wins.
     */
    private static boolean sLayoutNotLoginShow;

    private ViewPager mViewPager;
    private LinearLayout mTabBar;
    private View mNotLoginLayout;
    /**
     * Filled only in initView, in step with mTabViews and the pager's fragments, so one index
     * refers to the same tab in all three.
     */
    private final List<TabBean> mTabs = new ArrayList<>();
    private final List<TextView> mTabViews = new ArrayList<>();
    private MainFragmentPagerAdapter mAdapter;
    /**
     * Last value posted on "hide_not_login_layout". It is false until a value arrives, so at first
     * the bar depends only on the login state.
     */
    private boolean mNotLoginHidden;
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Both observables are kept so that onDestroy can unregister the same instances it registered.
     */
    private Observable<TabChangeEvent> mTabChange;
    private Observable<Boolean> mHideNotLogin;

    /** Whether the sign-in bar is showing, so that feeds know whether to hide it. */
    public static boolean isLayoutNotLoginShow() {
        return sLayoutNotLoginShow;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_main;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mTabBar = findViewById(R.id.ll_tabs);
        mNotLoginLayout = findViewById(R.id.ll_not_login);
        // Passes the id of the tab now showing, or -1 when the pager index has no tab.
        findViewById(R.id.tv_not_login_login).setOnClickListener(v ->
                LoginActivity.start(this, currentTabId(), false, false, false, null));
        mTabs.addAll(loadTabs());
        List<Fragment> fragments = new ArrayList<>();
        for (TabBean tab : mTabs) {
            fragments.add(createFragment(tab));
            addTabView(tab);
        }
        mAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // The limit equals the tab count, with a minimum of 1, so every page stays alive off
        // screen. With four tabs the limit is 4.
        mViewPager.setOffscreenPageLimit(Math.max(1, mTabs.size()));
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabViews(position);
            }
        });
        // selectTab recolours the tabs only when it finds a match, so the next line colours them
        // again for whichever page is current.
        selectTab(getIntent());
        updateTabViews(mViewPager.getCurrentItem());
    }

    @Override
    protected void loadData(boolean isRefreshed) {
    }

    @Override
    protected void initEvent() {
        mTabChange = RxBus.getInstance().register("tab_change");
        // Every tab of the event's type gets the "to top" text when the status is
        // TAB_STATUS_TO_TOP; any other status restores the tab's own name.
        mDisposable.add(mTabChange.subscribe(event -> {
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i).getTabType() == event.tabType) {
                    boolean toTop = event.tabStatus == TabChangeEvent.TAB_STATUS_TO_TOP;
                    mTabViews.get(i).setText(toTop ? getString(R.string.card_tab_to_top) : mTabs.get(i).getTabName());
                }
            }
        }, throwable -> Log.e(TAG, "tab_change " + throwable)));
        mHideNotLogin = RxBus.getInstance().register("hide_not_login_layout");
        // Stores the posted flag and recomputes the bar right away, so it hides or shows without
        // waiting for a resume.
        mDisposable.add(mHideNotLogin.subscribe(hide -> {
            mNotLoginHidden = hide;
            updateNotLogin();
        }, throwable -> Log.e(TAG, "hide_not_login_layout " + throwable)));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // started with.
        setIntent(intent);
        selectTab(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on each resume, so a sign-in made on another screen hides the bar when the
        // user comes back.
        updateNotLogin();
    }

    @Override
    protected void onDestroy() {
        mDisposable.clear();
        RxBus.getInstance().unregister("tab_change", mTabChange);
        RxBus.getInstance().unregister("hide_not_login_layout", mHideNotLogin);
        // Reset so feeds do not try to hide a bar after this activity is gone.
        sLayoutNotLoginShow = false;
        super.onDestroy();
    }

    private void updateNotLogin() {
        // The bar shows only when no hide flag is set and the user is signed out. For example,
        // signed out and not hidden gives true, while signed in gives false whatever was posted.
        sLayoutNotLoginShow = !mNotLoginHidden && !SPUtils.isLogin(this);
        if (mNotLoginLayout != null) {
            mNotLoginLayout.setVisibility(sLayoutNotLoginShow ? View.VISIBLE : View.GONE);
        }
    }

    /** The server's tab list when there is one, else home, news and mine. */
    private List<TabBean> loadTabs() {
        List<TabBean> tabs = new ArrayList<>();
        TabListBean tabList = TabListUtils.getInstance().getLocalTabList(this);
        if (tabList != null && tabList.getTabList() != null) {
            for (TabBean tab : tabList.getTabList()) {
                // Null entries and any tab type outside the four accepted by isShown are dropped.
                if (tab != null && isShown(tab.getTabType())) {
                    tabs.add(tab);
                }
            }
        }
        // The defaults also apply when a server list exists but none of its tabs pass the filter.
        if (tabs.isEmpty()) {
            // The ids 1, 6 and 2 and the type names "home", "information" and "me" are what
            // selectTab and currentTabId match against.
            tabs.add(tab(TabBean.TAB_TYPE_HOME, 1, getString(R.string.card_tab_home), "home"));
            tabs.add(tab(TabBean.TAB_TYPE_INFORMATION, 6, getString(R.string.card_tab_information), "information"));
            tabs.add(tab(TabBean.TAB_TYPE_ME, 2, getString(R.string.card_tab_me), "me"));
        }
        return tabs;
    }

    private static boolean isShown(int tabType) {
        return tabType == TabBean.TAB_TYPE_HOME || tabType == TabBean.TAB_TYPE_ME
                || tabType == TabBean.TAB_TYPE_H5 || tabType == TabBean.TAB_TYPE_INFORMATION;
    }

    private static TabBean tab(int type, int id, String name, String typeName) {
        TabBean tab = new TabBean();
        tab.setTabType(type);
        tab.setTabId(id);
        tab.setTabName(name);
        tab.setTabTypeName(typeName);
        return tab;
    }

    private Fragment createFragment(TabBean tab) {
        // Home, mine and any other type reach the default branch, which gives HomeFragment the
        // tab's type and id.
        switch (tab.getTabType()) {
            case TabBean.TAB_TYPE_INFORMATION:
                return new InfoFlowFragment();
            case TabBean.TAB_TYPE_H5:
                H5Fragment h5 = new H5Fragment();
                h5.setUrl(tab.getTabUrl());
                h5.setTitle(tab.getTabTitle());
                return h5;
            default:
                return HomeFragment.newInstance(tab.getTabType(), tab.getTabId());
        }
    }

    private void addTabView(TabBean tab) {
        TextView view = new TextView(this);
        view.setText(tab.getTabName());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        // The index is captured before the view is added, so it equals this tab's position in
        // mTabs and in the pager.
        final int index = mTabViews.size();
        view.setOnClickListener(v -> {
            // Tapping the tab already showing posts "click_tab_to_top" with its type instead of
            // switching pages. In both cases the tap is reported with the tab's name.
            if (mViewPager.getCurrentItem() == index) {
                RxBus.getInstance().post("click_tab_to_top", new ClickTabToTopEvent(tab.getTabType()));
            } else {
                mViewPager.setCurrentItem(index, false);
            }
            ReportCardUtils.report("mz_report_tab_click", tab.getTabName());
        });
        // Zero width with weight 1 gives every tab an equal share of the bar.
        mTabBar.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mTabViews.add(view);
    }

    private void updateTabViews(int selected) {
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setTextColor(getResources().getColor(i == selected ? R.color.tab_select_color : R.color.tab_normal_color));
        }
    }

    private int currentTabId() {
        int index = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        // Returns -1 when the pager index has no tab, as when the tab list is empty.
        return index < mTabs.size() ? mTabs.get(index).getTabId() : -1;
    }

    /** Shows the tab that the intent names by type name or name ("tab_type_name") or by id ("tab_id"). */
    private void selectTab(Intent intent) {
        if (intent == null || mTabs.isEmpty()) {
            return;
        }
        String typeName = intent.getStringExtra(EXTRA_TAB_TYPE_NAME);
        int tabId = intent.getIntExtra(EXTRA_TAB_ID, -1);
        Log.d(TAG, "selectTab typeName = " + typeName + ", tabId = " + tabId
                + ", feedTabId = " + intent.getIntExtra(EXTRA_FEED_TAB_ID, 0)
                + ", clickBorrow = " + intent.getBooleanExtra(EXTRA_CLICK_BORROW, false));
        for (int i = 0; i < mTabs.size(); i++) {
            TabBean tab = mTabs.get(i);
            // A type name matches a tab's type name ignoring case, or its name exactly. The id is
            // used only when no type name is given. For example, "HOME" selects the tab with type
            // name "home", and with no type name a tabId of 6 selects the default news tab. The
            // first match wins; with no match the current page is left as it is.
            boolean byName = !TextUtils.isEmpty(typeName)
                    && (typeName.equalsIgnoreCase(tab.getTabTypeName()) || typeName.equals(tab.getTabName()));
            boolean byId = TextUtils.isEmpty(typeName) && tabId >= 0 && tab.getTabId() == tabId;
            if (byName || byId) {
                mViewPager.setCurrentItem(i, false);
                updateTabViews(i);
                return;
            }
        }
    }
}
