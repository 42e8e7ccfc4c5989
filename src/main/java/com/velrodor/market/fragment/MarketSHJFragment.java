/*
 * Builds a market screen from three sections: a three-slot variety strip, an expandable
 * common-index list and an expandable ten-row ranking list. onCreate loads codes and names from
 * resources and initView wires the views. Each section's int tag serves both as its expand tag and
 * as its subscription id on mMonitor. startRefreshData always subscribes the variety strip and the
 * other two sections only while expanded, and onExpand starts or stops one section as its title
 * toggles. setVarietyData and setWorldGoldData redraw from pushed lists.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.recyclerview.UPDividerItemDecoration;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketGlobalListAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.util.MarketDataFactory;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品行情页面
 *
 */
public class MarketSHJFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.ExpandListener {

	/**
	 * Section ids shared by the expand callbacks and the monitor subscriptions; TAG_VARIETY has no
	 * title.
	 */
	private static final int TAG_VARIETY = 0;
	private static final int TAG_COMMON_INDEX = 1;
	private static final int TAG_WORLD_GOLD = 2;

	private MarketHThreeChildView mVarietyContent;
	private MarketExpandableTitleView mCommonIndexTitle;
	private RecyclerView mCommonIndexListView;
	private MarketExpandableTitleView mWorldGoldTitle;
	private RecyclerView mWorldGoldListView;

	private MarketRiseFallListAdapter mWorldGoldAdapter;
	MarketGlobalListAdapter mCommonIndexAdapter;

	/**
	 * Variety entries seeded from resources. Every entry is subscribed, but only slots 0–2 are
	 * drawn, and a matched slot is overwritten by pushed data.
	 */
	ArrayList<UPMarketData> mVarietyDataList;

	/**
	 * Parallel arrays in which index i of each describes one common index. The icon array fixes
	 * the displayed count, while subscriptions loop over mCommonIndexCodes, so the other arrays
	 * must be at least as long as the loop that reads them.
	 */
	private int[] mCommonIndexSetCodes;
	private String[] mCommonIndexCodes;
	private int[] mCommonIndexIcons;
	private String[] mCommonIndexNames;

	private UPMarketMonitorAgent mMonitor;

	private View.OnClickListener mVarietyClickListener = new ShjVarietyItemClickListener(this);

	@Override
	public String getFragmentTitle(Context context) {
		return context.getString(R.string.market_shj_fragment_title);
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.market_shj_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Codes and names come from two parallel resource arrays.
		mVarietyDataList = MarketDataFactory.createList(8,
				getResources().getStringArray(R.array.market_shj_variety_codes),
				getResources().getStringArray(R.array.market_shj_variety_names));
		mCommonIndexIcons = new int[] { R.drawable.market_global_au, R.drawable.market_global_oil }; // 黄金，原油
		mCommonIndexNames = getResources().getStringArray(R.array.market_shj_common_index_names);
		mCommonIndexSetCodes = getResources().getIntArray(R.array.market_shj_common_index_setCodes);
		mCommonIndexCodes = getResources().getStringArray(R.array.market_shj_common_index_codes);
	}

	@Override
	public void initView(View rootView) {
		// Created here, so the start and stop methods below must run after initView.
		mMonitor = new UPMarketMonitorAgent(getContext());
		mVarietyContent = (MarketHThreeChildView) rootView.findViewById(R.id.variety_content);
		mCommonIndexTitle = (MarketExpandableTitleView) rootView.findViewById(R.id.common_index_title);
		mCommonIndexListView = (RecyclerView) rootView.findViewById(R.id.common_index_list);
		mWorldGoldTitle = (MarketExpandableTitleView) rootView.findViewById(R.id.world_gold_title);
		mWorldGoldListView = (RecyclerView) rootView.findViewById(R.id.world_gold_list);
		setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(R.id.pull_refresh_view));

		initVarietyView();
		initCommonIndexView();
		initWorldGoldView();
	}

	@Override
	public void startRefreshData() {
		startRefreshVarietyData();
		if (mCommonIndexTitle.isExpanded()) {
			startRefreshCommonIndexData();
		}
		if (mWorldGoldTitle.isExpanded()) {
			startRefreshWorldGoldData();
		}
	}

	@Override
	public void stopRefreshData() {
		stopRefreshVarietyData();
		stopRefreshCommonIndexData();
		stopRefreshWorldGoldData();
	}

	@Override
	public void onItemClick(ArrayList<UPMarketData> data, int position) {
		MarketNavigator.openStockList(getContext(), data, position);
	}

	/**
	 * A null tag, or TAG_VARIETY, does nothing. Expanding starts the matching stream and
	 * collapsing stops it.
	 */
	@Override
	public void onExpand(Object tag, boolean expand) {
		if (tag != null) {
			int tagValue = (Integer) tag;
			if (expand) {
				if (tagValue == TAG_COMMON_INDEX) {
					startRefreshCommonIndexData();
				} else if (tagValue == TAG_WORLD_GOLD) {
					startRefreshWorldGoldData();
				}
			} else {
				if (tagValue == TAG_COMMON_INDEX) {
					stopRefreshCommonIndexData();
				} else if (tagValue == TAG_WORLD_GOLD) {
					stopRefreshWorldGoldData();
				}
			}
		}
	}

	/**
	 * Ignores title clicks from both sections.
	 */
	@Override
	public void onClick(Object tag, View v) {
	}

	private void initVarietyView() {
		mVarietyContent.setItemCount(3);
		for (int i = 0; i < 3; i++) {
			mVarietyContent.setText(i, 0, mVarietyDataList.get(i).name);
			mVarietyContent.setItemClickListener(i, i, mVarietyClickListener);
		}
	}

	private void initCommonIndexView() {
		mCommonIndexTitle.setTitle(getResources().getString(R.string.market_common_index)); // 常用指数
		mCommonIndexTitle.setMoreIconVisibility(View.GONE);
		mCommonIndexTitle.bindExpandable(mCommonIndexListView, TAG_COMMON_INDEX, this);

		// The adapter starts with placeholder entries that carry only a name and codes, so rows
		// show before any quote arrives.
		mCommonIndexAdapter = new MarketGlobalListAdapter(getContext(), mCommonIndexIcons, getOrderedCommonIndexData());
		mCommonIndexAdapter.setOnItemClickListener(this);
		mCommonIndexListView.setLayoutManager(new LinearLayoutManager(getContext()));
		mCommonIndexListView.addItemDecoration(new UPDividerItemDecoration(getContext(), false));
		// Inside the pull-to-refresh scroll view, the list takes no focus and does no nested
		// scrolling, so the outer view scrolls it as one block.
		mCommonIndexListView.setFocusable(false);
		mCommonIndexListView.setNestedScrollingEnabled(false);
		mCommonIndexListView.setAdapter(mCommonIndexAdapter);
	}

	private void initWorldGoldView() { // 全球黄金
		mWorldGoldTitle.setTitle(getResources().getString(R.string.market_world_gold));
		mWorldGoldTitle.setMoreIconVisibility(View.GONE);
		mWorldGoldTitle.bindExpandable(mWorldGoldListView, TAG_WORLD_GOLD, this);

		mWorldGoldAdapter = new MarketRiseFallListAdapter(getContext());
		// Rows open the stock list through onItemClick, the same as the common-index rows.
		mWorldGoldAdapter.setOnItemClickListener(this);
		mWorldGoldListView.setLayoutManager(new LinearLayoutManager(getContext()));
		mWorldGoldListView.addItemDecoration(new UPDividerItemDecoration(getContext(), false));
		mWorldGoldListView.setFocusable(false);
		mWorldGoldListView.setNestedScrollingEnabled(false);
		mWorldGoldListView.setAdapter(mWorldGoldAdapter);
	}

	private List<UPMarketData> getOrderedCommonIndexData() {
		// Builds one entry per icon, in resource order, copying the name, set code and code. With
		// two icons, entries 0 and 1 of each array are used and any extra array items are ignored.
		List<UPMarketData> orderedData = new ArrayList<>(mCommonIndexIcons.length);
		for (int i = 0; i < mCommonIndexIcons.length; i++) {
			UPMarketData tempData = new UPMarketData();
			tempData.name = mCommonIndexNames[i];
			tempData.setCode = mCommonIndexSetCodes[i];
			tempData.code = mCommonIndexCodes[i];
			orderedData.add(tempData);
		}
		return orderedData;
	}

	private void startRefreshVarietyData() {
		UPMarketParam param = new UPMarketParam();
		int cnt = mVarietyDataList.size();
		for (int i = 0; i < cnt; i++) {
			// Every variety code is requested under the fixed set code 8 rather than a per-entry
			// value.
			param.add(8, mVarietyDataList.get(i).code);
		}
		mMonitor.startMonitorStockHq(TAG_VARIETY, param, new ShjVarietyDataCallback(this));
	}

	private void stopRefreshVarietyData() {
		mMonitor.stopMonitor(TAG_VARIETY);
	}

	private void startRefreshCommonIndexData() {
		UPMarketParam param = new UPMarketParam();
		// The loop length comes from the code array, so mCommonIndexSetCodes must be at least as
		// long.
		int cnt = mCommonIndexCodes.length;
		for (int i = 0; i < cnt; i++) {
			param.add(mCommonIndexSetCodes[i], mCommonIndexCodes[i]);
		}
		mMonitor.startMonitorStockHq(TAG_COMMON_INDEX, param, new ShjCommonIndexCallback(this));
	}

	private void stopRefreshCommonIndexData() {
		mMonitor.stopMonitor(TAG_COMMON_INDEX);
	}

	private void startRefreshWorldGoldData() {
		// Ranking request: type 8, sort column 1, order 2, ten items, simple data only.
		UPMarketParam param = new UPMarketParam(8, null);
		param.setSortColumn(1);
		param.setSortOrder(2);
		param.setWantNum(10);
		param.setSimpleData(true);
		mMonitor.startMonitorStockByType(TAG_WORLD_GOLD, param, new ShjWorldGoldCallback(this));
	}

	private void stopRefreshWorldGoldData() {
		mMonitor.stopMonitor(TAG_WORLD_GOLD);
	}

	/**
	 * 更新品种行情
	 * @param datas 行情推送数据
     */
	final void setVarietyData(List<UPMarketData> datas) {
		// A null push is ignored.
		if (datas == null) {
			return;
		}
		// Only the first three entries have slots. Each is matched to the push by code, and an
		// unmatched slot keeps its old text and cache entry.
		for (int i = 0; i < 3; i++) {
			String code = mVarietyDataList.get(i).code;
			UPMarketData temp = null;
			for (UPMarketData data : datas) {
				if (code.equals(data.code)) {
					temp = data;
					break;
				}
			}
			if (temp != null) {
				mVarietyDataList.set(i, temp);
				mVarietyContent.setText(i, 0, temp.name);
				// Same four-column layout as the index strip: name, price, signed change and
				// percent, with only the price tinted by the change colour.
				mVarietyContent.setText(i, 1, NumberFormatUtil.formatPrice(temp.nowPrice, temp.precise));
				mVarietyContent.setText(i, 2, NumberFormatUtil.formatPriceWithSign(temp.changeValue, temp.precise,true));
				mVarietyContent.setText(i, 3, MarketFormatter.formatPercentWithReference(temp.changeRatio, temp.changeValue));
				int color = MarketFormatter.getChangeColor(getContext(), temp.changeValue);
				mVarietyContent.setTextColor(i, 1, color);
			}
		}
	}

	final void setWorldGoldData(List<UPMarketData> datas) {
		if (datas == null) {
			return;
		}
		// Replaces the adapter's rows with the pushed list.
		mWorldGoldAdapter.setData(datas);
	}
}
