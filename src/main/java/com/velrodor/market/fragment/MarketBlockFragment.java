/*
 * Shows four expandable sections of block rankings, each a short list fed by a live market
 * monitor. initView binds each title view to its RecyclerView and its own MarketBlockListAdapter,
 * and uses the section index as the tag. That index is also the monitor key and the adapter index
 * that setData uses. Expanding a section starts its monitor and shows its column header, and
 * collapsing stops the monitor and hides the header. A pull-to-refresh restarts every expanded
 * section, a row tap opens the stock list at that row, and the title's onClick callback opens the
 * full block page for the matching type.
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
import com.velrodor.market.adapter.MarketBlockListAdapter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

public class MarketBlockFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.ExpandListener {

    /**
     * Section titles from resources. The length of this array drives the setup loop in initView,
     * so it must not exceed the four entries of the view arrays.
     */
    private String[] mTitles;
    private MarketExpandableTitleView[] mTitleView;
    private View[] mListTitleView;
    private RecyclerView[] mListView;
    private MarketBlockListAdapter[] mAdapter;
    private UPMarketMonitorAgent mMonitor;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.market_block_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_block_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitles = getResources().getStringArray(R.array.market_block_titles);
    }

    @Override
    public void initView(View view) {
        mMonitor = new UPMarketMonitorAgent(getContext());

        mTitleView = new MarketExpandableTitleView[] {
                (MarketExpandableTitleView) view.findViewById(R.id.all_rise_title),
                (MarketExpandableTitleView) view.findViewById(R.id.concept_rise_title),
                (MarketExpandableTitleView) view.findViewById(R.id.industry_rise_title),
                (MarketExpandableTitleView) view.findViewById(R.id.region_rise_title)
        };
        mListTitleView = new View[] {
                view.findViewById(R.id.all_rise_list_title),
                view.findViewById(R.id.concept_rise_list_title),
                view.findViewById(R.id.industry_rise_list_title),
                view.findViewById(R.id.region_rise_list_title)
        };
        mListView = new RecyclerView[] {
                (RecyclerView) view.findViewById(R.id.all_rise_list),
                (RecyclerView) view.findViewById(R.id.concept_rise_list),
                (RecyclerView) view.findViewById(R.id.industry_rise_list),
                (RecyclerView) view.findViewById(R.id.region_rise_list)
        };
        // One adapter per list, indexed like the view arrays, so setData(id, ...) reaches the list
        // of section id.
        mAdapter = new MarketBlockListAdapter[mListView.length];
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // The Integer tag is the section index that onExpand and onClick cast back to int.
            mTitleView[i].bindExpandable(mListView[i], Integer.valueOf(i), this);
            mAdapter[i] = new MarketBlockListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setLayoutManager(new LinearLayoutManager(getContext()));
            mListView[i].addItemDecoration(new UPDividerItemDecoration(getContext(), false));
            mListView[i].setFocusable(false);
            // Nested scrolling is off, so the enclosing scroll container handles scrolling for
            // these short lists.
            mListView[i].setNestedScrollingEnabled(false);
            mListView[i].setAdapter(mAdapter[i]);
        }
        setPullToRefreshListener((UPPullToRefreshBase<?>) view.findViewById(R.id.pull_refresh_view));
    }

    @Override
    public void startRefreshData() {
        // Only expanded sections are refreshed. When none is expanded no request starts, so the
        // pull indicator is hidden here.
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

    /**
     * Stops every section's monitor by its index key, whether the section is expanded or not.
     */
    @Override
    public void stopRefreshData() {
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshData(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> list, int id) {
        MarketNavigator.openStockList(getContext(), list, id);
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        if (tag == null) {
            return;
        }
        // The tag is the index bound in initView, from 0 to 3, and it picks both the monitor key
        // and the header view.
        int id = (int) tag;
        if (isExpand) {
            startRefreshData(id);
            mListTitleView[id].setVisibility(View.VISIBLE);
        } else {
            stopRefreshData(id);
            mListTitleView[id].setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(Object tag, View view) {
        if (tag == null) {
            return;
        }
        int id = (int) tag;
        // The index-to-type mapping matches startRefreshData. For example, section 1 opens block
        // type 2, section 2 opens type 1 and section 3 opens type 3, while section 0 falls to the
        // else branch with type 4.
        if (id == 1) {
            MarketNavigator.openBlock(getContext(), 1, 2);
        } else if (id == 2) {
            MarketNavigator.openBlock(getContext(), 1, 1);
        } else if (id == 3) {
            MarketNavigator.openBlock(getContext(), 1, 3);
        } else {
            MarketNavigator.openBlock(getContext(), 1, 4);
        }
    }

    private void startRefreshData(int id) {
        // Each section requests the top 6 entries of one type, sorted by column 1 in order 2, with
        // simplified data. The type follows the same index mapping as onClick.
        UPMarketParam param = new UPMarketParam(1, null);
        if (id == 1) {
            param.setType(2);
        } else if (id == 2) {
            param.setType(1);
        } else if (id == 3) {
            param.setType(3);
        } else {
            param.setType(4);
        }
        param.setSortColumn(1);
        param.setSortOrder(2);
        param.setWantNum(6);
        param.setSimpleData(true);
        // The section index is the monitor key, so stopRefreshData(id) cancels exactly this
        // request.
        mMonitor.startMonitorStockByType(id, param, new BlockFragmentDataCallback(this, id));
    }

    private void stopRefreshData(int id) {
        mMonitor.stopMonitor(id);
    }

    /**
     * Entry point for section updates from code in this package. A null list is ignored, so the
     * section keeps its previous rows, and id must be a valid adapter index.
     */
    final void setData(int id, List<UPMarketData> list) {
        if (list == null) {
            return;
        }
        mAdapter[id].setData(list);
    }
}
