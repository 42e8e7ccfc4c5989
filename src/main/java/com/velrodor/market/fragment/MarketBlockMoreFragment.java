/*
 * Shows a full ranked list of blocks of one type, taken from the "type" fragment argument, and
 * lets the user flip between descending and ascending order. Each refresh is a single request for
 * up to 200 entries. Tapping the change-ratio header re-sorts the list held in mDataList locally
 * without a new request. Tapping a row opens the stock list at that position.
 */
package com.velrodor.market.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketBlockListAdapter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketBlockMoreFragment extends MarketBaseFragment implements View.OnClickListener, MarketBaseRecyclerAdapter.OnItemClickListener {

    private UPPullToRefreshRecyclerView mListView;
    /**
     * Package-private, like mDataList, so code in this package can update the adapter and the held
     * list.
     */
    MarketBlockListAdapter mAdapter;
    private TextView mChangeRatioView;

    List<UPMarketData> mDataList;

    /**
     * The value 2 means descending, which is the arrival order and shows the descend icon, and 1
     * means ascending.
     */
    private int mSortType = 2;
    private int mSetCode = 0;
    /**
     * Block type sent with each request. It stays 4 unless arguments are present, and a Bundle
     * without the "type" key yields 0 from getInt.
     */
    private int mBlockType = 4;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_block_more_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBlockType = getArguments().getInt("type");
        }
    }

    @Override
    public void initView(View view) {
        mChangeRatioView = (TextView) view.findViewById(R.id.title_change_ratio);
        mChangeRatioView.setOnClickListener(this);

        mListView = (UPPullToRefreshRecyclerView) view.findViewById(R.id.block_list);
        mAdapter = new MarketBlockListAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        mListView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.getRefreshableView().addItemDecoration(new UPDividerItemDecoration(getContext()));
        mListView.getRefreshableView().setAdapter(mAdapter);
        setPullToRefreshListener(mListView);
    }

    @Override
    public void startRefreshData() {
        // Uses set code 0 with the chosen block type, sorted by column 1 in order 2, for up to 200
        // entries.
        UPMarketParam param = new UPMarketParam(mSetCode, null);
        param.setType(mBlockType);
        param.setSortColumn(1);
        param.setSortOrder(2);
        param.setWantNum(200);
        param.setSimpleData(true);
        UPMarketManager.requestStockByType(getContext(), param, new MarketBlockMoreCallback(this));
    }

    /**
     * No monitor is registered here because refresh is a one-shot request, so there is nothing to
     * stop.
     */
    @Override
    public void stopRefreshData() {
    }

    private Drawable getSortDrawable(int sortType) {
        if (sortType == 2) {
            return getResources().getDrawable(R.drawable.market_icon_sort_descend);
        } else {
            return getResources().getDrawable(R.drawable.market_icon_sort_ascend);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_change_ratio) {
            // Flips between 2 and 1, updates the header icon, then rebuilds the adapter rows from
            // mDataList in the new order.
            mSortType = mSortType == 2 ? 1 : 2;
            mChangeRatioView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
            mAdapter.setData(getSortedData(mDataList));
        }
    }

    @Override
    public void onItemClick(ArrayList<UPMarketData> list, int pos) {
        MarketNavigator.openStockList(getContext(), list, pos);
    }

    final List<UPMarketData> getSortedData(List<UPMarketData> dataList) {
        if (dataList == null) {
            return null;
        }
        // The copy lets mDataList keep its arrival order, so each toggle reverses from the same
        // base. For example, [A, B, C] shows as [C, B, A] when mSortType is 1 and back as [A, B,
        // C] when it is 2.
        List<UPMarketData> list = new ArrayList<>(dataList);
        // Data arrives in descending order; reverse it for ascending display
        if (mSortType == 1) {
            Collections.reverse(list);
        }
        return list;
    }
}
