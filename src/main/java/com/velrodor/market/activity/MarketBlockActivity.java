/*
 * Shows a pager of block lists, one MarketBlockMoreFragment per tab, each given a block type in
 * its "type" argument. The pager opens on the tab that matches the type in the launching intent.
 * onCreate works out that type and mDefaultItem before inflating the layout, so the value is ready
 * when initTabAndViewPager selects the current page. The back button finishes the activity and the
 * search button opens search through MarketNavigator.
 */
package com.velrodor.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrodor.base.ui.UPBaseFragmentActivity;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.market.fragment.MarketBlockMoreFragment;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.view.adapter.MarketFragmentPagerAdapter;
import com.velrodor.upstocksdk.R;

/**
 * 板块更多页
 */
public class MarketBlockActivity extends UPBaseFragmentActivity implements View.OnClickListener {

    private UPTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Page index selected when the pager is built. It stays 0, the tab for block type 4, for any
     * type other than 1, 2 or 3.
     */
    private int mDefaultItem = 0; //默认显示的Tab标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            int type = parseBlockType(getIntent());

            // 概念(2)、行业(1)、地区(3)分别对应第2、3、4个Tab
            if (type == 2) {
                mDefaultItem = 1;
            } else if (type == 1) {
                mDefaultItem = 2;
            } else if (type == 3) {
                mDefaultItem = 3;
            }
        }

        setContentView(R.layout.market_block_activity);
        initView();
    }

    /**
     * A data URI takes priority over extras. There the "type" query value is mapped by name, and a
     * missing or unknown value yields 4. For example "?type=concept" gives 2, which onCreate turns
     * into tab index 1. Without a URI, the int extra "type" is used, also defaulting to 4.
     */
    private int parseBlockType(Intent intent) {
        int type = 4;
        if (intent.getData() != null) {
            String typeValue = intent.getData().getQueryParameter("type");
            if ("industry".equals(typeValue)) {
                type = 1;
            } else if ("region".equals(typeValue)) {
                type = 3;
            } else if ("concept".equals(typeValue)) {
                type = 2;
            }
        } else {
            type = intent.getIntExtra("type", 4);
        }
        return type;
    }

    private void initView() {
        mTabLayout = (UPTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);

        initTabAndViewPager();
    }

    /**
     * 初始化Tab和ViewPager
     */
    private void initTabAndViewPager() {
        final MarketFragmentPagerAdapter adapter = new MarketFragmentPagerAdapter(getSupportFragmentManager());
        String[] titles = getResources().getStringArray(R.array.market_block_more_titles);
        // Tab i gets block_types[i], so this order must match the titles array and the type-to-tab
        // mapping in onCreate (2→1, 1→2, 3→3). The titles array must not be longer than this
        // array, because each index reads from it.
        int[] block_types = {4, 2, 1, 3};

        for (int i = 0; i < titles.length; i++) {
            Bundle arg = new Bundle();
            arg.putInt("type", block_types[i]);
            MarketBlockMoreFragment fragment = new MarketBlockMoreFragment();
            fragment.setArguments(arg);
            adapter.addFragment(titles[i], fragment);
        }

        mViewPager.setAdapter(adapter);
        // Keeps one page on each side of the current tab alive, so neighbouring block lists are
        // not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.search_btn) {
            MarketNavigator.openSearch(this);
        }
    }

}
