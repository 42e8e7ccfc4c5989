/*
 * Top-level market screen that shows five market sub-fragments in a tabbed ViewPager, a title
 * naming the current tab, and a left button for the optional list. goMarket stores a requested
 * page in a static field; onCreate uses it as the starting page, and onResume jumps to it and
 * resets it to -1 so it applies once. A local broadcast reports the optional list's sort status,
 * which drives the left button's visibility, label and click action. A UI statistic is recorded
 * for the page shown at creation and on each page change.
 */
package com.velrodor.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.common.stats.UiStatistics;
import com.velrodor.market.activity.MarketOptionalEditActivity;
import com.velrodor.market.fragment.MarketBlockFragment;
import com.velrodor.market.fragment.MarketGlobalFragment;
import com.velrodor.market.fragment.MarketHSFragment;
import com.velrodor.market.fragment.MarketOptionalFragment;
import com.velrodor.market.fragment.MarketSHJFragment;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.view.adapter.MarketFragmentPagerAdapter;
import com.velrodor.upstocksdk.R;

public class MarketMainFragment extends MarketBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * -1 means no pending request; any other value is the page index to show next. Being static,
     * it waits until some instance consumes it in onResume.
     */
    private static int sForceShowTabIndex = -1;
    private ViewPager mViewPager;
    private UPTabLayout mTabLayout;
    private TextView mTitleView;
    private TextView mLeftView;

    private int mDefaultItem;
    private int mOptionalStatus;

    /**
     * Array order sets the page indices used everywhere here: 0 MarketOptionalFragment, 1
     * MarketHSFragment, 2 MarketBlockFragment, 3 MarketSHJFragment, 4 MarketGlobalFragment.
     */
    final MarketBaseFragment[] mFragments = {
            new MarketOptionalFragment(),
            new MarketHSFragment(),
            new MarketBlockFragment(),
            new MarketSHJFragment(),
            new MarketGlobalFragment()
    };

    public static void goMarket(String param) {
        // An unmatched param, including null, selects page 1; for example "block" selects 2 and
        // "global" selects 4.
        if("optional".equals(param)) {
            sForceShowTabIndex = 0;
        } else if("".equals(param)) {
            sForceShowTabIndex = 3;
        } else if("block".equals(param)) {
            sForceShowTabIndex = 2;
        } else if("global".equals(param)) {
            sForceShowTabIndex = 4;
        }else {
            sForceShowTabIndex = 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved page takes priority over a pending goMarket request, but the request is not
        // cleared here, so onResume still applies it.
        if (savedInstanceState != null) {
            mDefaultItem = savedInstanceState.getInt("default");
        } else if (sForceShowTabIndex >= 0) {
            mDefaultItem = sForceShowTabIndex;
        }
        // Status 0 keeps the left button hidden until a sort-status broadcast sets 1 or 2.
        mOptionalStatus = 0;

        registerLocalReceiver(getContext(), "ACTION_OPTION_IS_SORTED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mViewPager was set in initView during onCreateView. The statistic is recorded here only
        // when no request is pending or the pager already shows the requested page; otherwise the
        // jump in onResume changes page and onPageSelected records it.
        if (sForceShowTabIndex < 0 || sForceShowTabIndex == mViewPager.getCurrentItem()) {
            statistics(mFragments[mViewPager.getCurrentItem()]);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_main_fragment;
    }

    @Override
    public void initView(View view) {
        mTitleView = (TextView) view.findViewById(R.id.market_title);
        mLeftView = (TextView) view.findViewById(R.id.market_left);
        mTabLayout = (UPTabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        mLeftView.setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        view.findViewById(R.id.smart_robot_btn).setOnClickListener(this);

        initTabAndViewPager();

        // Starting state of the left button: shown only when opening on the optional page with a
        // nonzero sort status.
        if (mDefaultItem == 0 && mOptionalStatus != 0) {
            mLeftView.setVisibility(View.VISIBLE);
        } else {
            mLeftView.setVisibility(View.GONE);
        }
    }

    private void initTabAndViewPager() {
        MarketFragmentPagerAdapter adapter = new MarketFragmentPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < mFragments.length; i++) {
            MarketBaseFragment fragment = mFragments[i];
            String title = fragment.getFragmentTitle(getContext());
            // Title for the starting page; later title changes come from onPageSelected.
            if (i == mDefaultItem) {
                mTitleView.setText(getString(R.string.market_main_title, title));
            }
            adapter.addFragment(title, fragment);
        }
        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        forceShowTabIfNecessary();
    }

    private void forceShowTabIfNecessary() {
        if (sForceShowTabIndex < 0) {
            return;
        }
        // Jumps without animation, then clears the request so later resumes keep the page the user
        // chose.
        mViewPager.setCurrentItem(sForceShowTabIndex, false);
        sForceShowTabIndex = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mViewPager is null if the view was never created; then nothing is saved and onCreate
        // falls back to a pending request or page 0.
        if (mViewPager != null) {
            outState.putInt("default", mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_btn) {
            MarketNavigator.openSearch(getContext());
        } else if (view.getId() == R.id.smart_robot_btn) {
            SchemeNavigator.openSmartRobot(getContext(), "");
        } else if (view.getId() == R.id.market_left) {
            // Status 2 cancels sorting: the label returns to edit and the optional page is told
            // through ACTION_OPTION_CANCEL_SORTED; status 1 opens the edit screen; status 0 does
            // nothing.
            if (mOptionalStatus == 2) {
                mOptionalStatus = 1;
                mLeftView.setText(R.string.market_optional_edit);
                sendLocalBroadcast(getContext(), new Intent("ACTION_OPTION_CANCEL_SORTED"));
            } else if (mOptionalStatus == 1) {
                startActivity(new Intent(getContext(), MarketOptionalEditActivity.class));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mTitleView.setText(getString(R.string.market_main_title, mTabLayout.getTabTitle(position)));
        // The left button appears only on page 0 with a nonzero sort status.
        if (position == 0 && mOptionalStatus != 0) {
            mLeftView.setVisibility(View.VISIBLE);
        } else {
            mLeftView.setVisibility(View.GONE);
        }
        statistics(mFragments[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_OPTION_IS_SORTED".equals(action)) {
            // A missing extra reads as 0, which hides the button.
            mOptionalStatus = intent.getIntExtra("status_key", 0);
            // The receiver is registered in onCreate, so a broadcast can arrive before the view
            // exists; the status is still stored and initView uses it.
            if (mLeftView != null) {
                mLeftView.setVisibility(mViewPager.getCurrentItem() == 0 && mOptionalStatus != 0 ? View.VISIBLE : View.GONE);
                if (mOptionalStatus == 2) {
                    mLeftView.setText(R.string.market_optional_cancel_order);
                } else if (mOptionalStatus == 1) {
                    mLeftView.setText(R.string.market_optional_edit);
                }
            }
        }
    }

    /**
     * Empty: this container starts or stops no data loading of its own.
     */
    @Override
    public void startRefreshData() {

    }

    @Override
    public void stopRefreshData() {

    }

    private void statistics(MarketBaseFragment fragment) {
        if (fragment instanceof MarketOptionalFragment) {
            UiStatistics.recordUiEnter("");
        } else if (fragment instanceof MarketHSFragment) {
            UiStatistics.recordUiEnter("");
        } else if (fragment instanceof MarketBlockFragment) {
            UiStatistics.recordUiEnter("");
        } else if (fragment instanceof MarketSHJFragment) {
            UiStatistics.recordUiEnter("");
        } else if (fragment instanceof MarketGlobalFragment) {
            UiStatistics.recordUiEnter("");
        }
    }
}
