/*
 * Hosts a single MarketL2MainForceFragment in the content_main container of the tractor layout.
 * Because replace swaps out any fragment already there, recreation leaves only one instance. The
 * right button's help URL comes from getHelpPageUrl.
 */
package com.velrodor.market.l2.activity;

import android.os.Bundle;

import com.velrodor.market.l2.fragment.MarketL2MainForceFragment;
import com.velrodor.upstocksdk.R;

public class MarketL2MainForceActivity extends MarketL2BaseActivity {
    
    @Override
    public int getLayoutId() {
        return R.layout.market_l2_tractor_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(R.string.market_l2_main_force_title);
        setActionBarRightText(R.string.market_l2_help_title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_main, new MarketL2MainForceFragment())
                .commit();
    }

    @Override
    public String getHelpPageUrl() {
        return "https://cdn.market.example/L2_server/v5/list_sz.html?nav=zlcd";
    }
}
