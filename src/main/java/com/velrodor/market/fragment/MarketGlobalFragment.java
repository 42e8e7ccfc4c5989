/*
 * Shows six expandable sections of fixed instrument lists, with quotes kept live by a market
 * monitor while a section is open. onCreate loads parallel rows of icons, names, set codes and
 * codes for each section. initView seeds each adapter with entries built from those rows, so names
 * show before any quote arrives. Expanding a section starts a quote monitor for that section's
 * codes, keyed by the section index, and collapsing stops it. Pull-to-refresh restarts every
 * expanded section, row taps open the stock list at that position, and title clicks do nothing.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketGlobalListAdapter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class MarketGlobalFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.ExpandListener {

    private String[] mTitles;
    /**
     * Icon rows per section. The length of each row fixes how many items the section shows (5, 5,
     * 4, 5, 6 and 5), so the matching mNames, mSetCodes and mCodes rows must hold at least that
     * many entries.
     */
    private int[][] mIcons;
    private String[][] mNames;
    private int[][] mSetCodes;
    private String[][] mCodes;

    private MarketExpandableTitleView[] mTitleView;
    private RecyclerView[] mListView;
    MarketGlobalListAdapter[] mAdapter;
    private UPMarketMonitorAgent mMonitor;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.market_global_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_global_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitles = getResources().getStringArray(R.array.market_global_titles);
        mIcons = new int[][] {
                new int[] {R.drawable.market_global_us, R.drawable.market_global_japan, R.drawable.market_global_au, R.drawable.market_global_oil, R.drawable.market_global_us_rmb},
                new int[] {R.drawable.market_global_us, R.drawable.market_global_us, R.drawable.market_global_us, R.drawable.market_global_uk, R.drawable.market_global_france},
                new int[] {R.drawable.market_global_japan, R.drawable.market_global_korea, R.drawable.market_global_cn, R.drawable.market_global_bay},
                new int[] {R.drawable.market_global_au, R.drawable.market_global_oil, R.drawable.market_global_cu, R.drawable.market_global_ai, R.drawable.market_global_zn},
                new int[] {R.drawable.market_global_us, R.drawable.market_global_us_hk, R.drawable.market_global_us_japan, R.drawable.market_global_us_cad, R.drawable.market_global_pound_japan, R.drawable.market_global_pound_euro},
                new int[] {R.drawable.market_global_us_rmb, R.drawable.market_global_pound_rmb, R.drawable.market_global_euro_rmb, R.drawable.market_global_japan_rmb, R.drawable.market_global_cad_rmb}
        };

        mNames = new String[][] {
                getResources().getStringArray(R.array.market_global_common_names),
                getResources().getStringArray(R.array.market_global_euro_us_index_names),
                getResources().getStringArray(R.array.market_global_asia_pac_index_names),
                getResources().getStringArray(R.array.market_global_bulk_commodity_names),
                getResources().getStringArray(R.array.market_global_foreign_exchange_names),
                getResources().getStringArray(R.array.market_global_rmb_exchange_names)
        };
        // The set code and code at the same row and index together identify one instrument, in the
        // same order as its name and icon.
        mSetCodes = new int[][] {
                getResources().getIntArray(R.array.market_global_common_setCodes),
                getResources().getIntArray(R.array.market_global_euro_us_index_setCodes),
                getResources().getIntArray(R.array.market_global_asia_pac_index_setCodes),
                getResources().getIntArray(R.array.market_global_bulk_commodity_setCodes),
                getResources().getIntArray(R.array.market_global_foreign_exchange_setCodes),
                getResources().getIntArray(R.array.market_global_rmb_exchange_setCodes)
        };
        mCodes = new String[][] {
                getResources().getStringArray(R.array.market_global_common_codes),
                getResources().getStringArray(R.array.market_global_euro_us_index_codes),
                getResources().getStringArray(R.array.market_global_asia_pac_index_codes),
                getResources().getStringArray(R.array.market_global_bulk_commodity_codes),
                getResources().getStringArray(R.array.market_global_foreign_exchange_codes),
                getResources().getStringArray(R.array.market_global_rmb_exchange_codes)
        };
    }

    @Override
    public void initView(View view) {
        mMonitor = new UPMarketMonitorAgent(getContext());

        mTitleView = new MarketExpandableTitleView[] {
                (MarketExpandableTitleView) view.findViewById(R.id.common_title),
                (MarketExpandableTitleView) view.findViewById(R.id.euro_us_index_title),
                (MarketExpandableTitleView) view.findViewById(R.id.asia_pac_index_title),
                (MarketExpandableTitleView) view.findViewById(R.id.bulk_commodity_title),
                (MarketExpandableTitleView) view.findViewById(R.id.foreign_exchange_title),
                (MarketExpandableTitleView) view.findViewById(R.id.rmb_exchange_title)
        };
        mListView = new RecyclerView[] {
                (RecyclerView) view.findViewById(R.id.common_list),
                (RecyclerView) view.findViewById(R.id.euro_us_index_list),
                (RecyclerView) view.findViewById(R.id.asia_pac_index_list),
                (RecyclerView) view.findViewById(R.id.bulk_commodity_list),
                (RecyclerView) view.findViewById(R.id.foreign_exchange_list),
                (RecyclerView) view.findViewById(R.id.rmb_exchange_list)
        };
        // The loop length follows mTitles, so it must not list more sections than the six view
        // arrays and data rows.
        mAdapter = new MarketGlobalListAdapter[mListView.length];
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            mTitleView[i].setMoreIconVisibility(View.GONE);
            // The Integer tag is the section index that onExpand casts back to pick the monitor
            // key.
            mTitleView[i].bindExpandable(mListView[i], Integer.valueOf(i), this);
            // Each adapter starts with entries built from the resource rows, so each list has its
            // names and icons before quotes arrive.
            mAdapter[i] = new MarketGlobalListAdapter(getContext(), mIcons[i], getOrderedData(i));
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setLayoutManager(new LinearLayoutManager(getContext()));
            mListView[i].addItemDecoration(new UPDividerItemDecoration(getContext(), false));
            mListView[i].setFocusable(false);
            mListView[i].setNestedScrollingEnabled(false);
            mListView[i].setAdapter(mAdapter[i]);
        }
        setPullToRefreshListener((UPPullToRefreshBase<?>) view.findViewById(R.id.pull_refresh_view));
    }

    /**
     * Builds one UPMarketData per icon, copying the name, set code and code from the same section
     * and index. For example, section 2 has four icons, so it gets four entries from indexes 0 to
     * 3.
     */
    private List<UPMarketData> getOrderedData(int postion) {
        List<UPMarketData> list = new ArrayList<>(mIcons[postion].length);
        for (int i = 0; i < mIcons[postion].length; i++) {
            UPMarketData data = new UPMarketData();
            data.name = mNames[postion][i];
            data.setCode = mSetCodes[postion][i];
            data.code = mCodes[postion][i];
            list.add(data);
        }
        return list;
    }

    @Override
    public void startRefreshData() {
        // Only open sections are refreshed. With none open no request starts, and the pull
        // indicator is hidden directly.
        boolean expanded = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshData(i);
                expanded = true;
            }
        }
        if (!expanded) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        // Stops the monitor key of every section, open or closed.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshData(i);
        }
    }

    /**
     * Title clicks are ignored on this page.
     */
    @Override
    public void onClick(Object tag, View view) {

    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> list, int pos) {
        MarketNavigator.openStockList(getContext(), list, pos);
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        if (tag == null) {
            return;
        }
        // The tag is the section index from initView. Unlike the block page, there is no column
        // header to show or hide.
        int id = (int) tag;
        if (isExpand) {
            startRefreshData(id);
        } else {
            stopRefreshData(id);
        }
    }

    private void startRefreshData(int postion) {
        // Requests quotes for an explicit list of instruments rather than a ranked type, adding
        // every set code and code of the section in display order.
        UPMarketParam param = new UPMarketParam();
        param.setSimpleData(true);
        for (int i = 0, len = mCodes[postion].length; i < len; i++) {
            param.add(mSetCodes[postion][i], mCodes[postion][i]);
        }
        // The section index is both the monitor key used by stopRefreshData and the index handed
        // to GlobalDataCallback.
        mMonitor.startMonitorStockHq(postion, param, new GlobalDataCallback(this, postion));
    }

    private void stopRefreshData(int id) {
        mMonitor.stopMonitor(id);
    }
}
