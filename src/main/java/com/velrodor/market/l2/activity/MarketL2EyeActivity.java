/*
 * Shows two MarketL2EyeFragment pages, created with newInstance(0) and newInstance(1), in a tabbed
 * pager on the shared L2 layout. initView sets the bar's title and right-hand text. getHelpPageUrl
 * supplies the page that the right button opens.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.l2.fragment.MarketL2EyeFragment;
import com.velrodor.market.view.adapter.MarketFragmentPagerAdapter;
import com.velrodor.upstocksdk.R;

public class MarketL2EyeActivity extends MarketL2BaseActivity {

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.market_l2_common_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(R.string.market_l2_eye_title);
        setActionBarRightText(R.string.market_l2_help_title);
        mTabLayout = (UPTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        initTabAndViewPager();
    }

    private void initTabAndViewPager() {
        MarketFragmentPagerAdapter adapter = new MarketFragmentPagerAdapter(getSupportFragmentManager());
        // Array order is page order, and each fragment supplies its own tab title through
        // getFragmentTitle.
        MarketBaseFragment[] fragments = new MarketBaseFragment[]{
                MarketL2EyeFragment.newInstance(0),
                MarketL2EyeFragment.newInstance(1)
        };
        for (MarketBaseFragment fragment : fragments) {
            adapter.addFragment(fragment.getFragmentTitle(this), fragment);
        }
        // The adapter is filled before it is set, and the tabs are linked last, once the pager
        // already has its pages.
        mViewPager.setAdapter(adapter);
        // A limit of 1 keeps one page on each side of the current one alive. With only two pages,
        // both stay created while swiping.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=hysz";
    }
}
