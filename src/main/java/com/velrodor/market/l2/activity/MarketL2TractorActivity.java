/*
 * Hosts the tractor Level2 screen. initView sets the title and the right-side help text, then
 * places a new MarketL2TractorFragment in the content_main container, which does the content work.
 * getHelpPageUrl returns this screen's fixed help address.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;

import com.velrodor.market.l2.fragment.MarketL2TractorFragment;
import com.velrodor.upstocksdk.R;

/**
 * Level2牵引王的Activity
 */
public class MarketL2TractorActivity extends MarketL2BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.market_l2_tractor_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(R.string.market_l2_tractor_title);
        setActionBarRightText(R.string.market_l2_help_title);

        MarketL2TractorFragment fragment = new MarketL2TractorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.stockapp.example/L2_server/v5/list_sz.html?nav=tljd";
    }
}
