/*
 * Hosts the top-level Level2 screen. initView sets the title and the right-side help text, then
 * places a new MarketL2TopLevelFragment in content_main of the layout it shares with the tractor
 * screen. getHelpPageUrl returns this screen's fixed help address.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;

import com.velrodor.market.l2.fragment.MarketL2TopLevelFragment;
import com.velrodor.upstocksdk.R;

/**
 * Level2顶级页面的Activity
 */
public class MarketL2TopLevelActivity extends MarketL2BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.market_l2_tractor_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(R.string.market_l2_top_level_title);
        setActionBarRightText(R.string.market_l2_help_title);

        MarketL2TopLevelFragment fragment = new MarketL2TopLevelFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.stockapp.example/L2_server/v5/list_sz.html?nav=djgd";
    }
}
