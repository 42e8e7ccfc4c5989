/*
 * Builds a market overview screen from five sections: a two-page strip of six index quotes, two
 * expandable three-slot block panels and two expandable ten-row ranking lists. initView looks up
 * the views and binds each title to an int tag. The same tags key the subscriptions on mMonitor,
 * so onExpand and stopRefreshData can start or stop one section by tag. startRefreshData always
 * subscribes the index strip, but the other four sections only while their title is expanded.
 * setIndexData, setBlockData and setTopData take pushed lists, redraw the matching views and
 * update the cached lists.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.viewpager.UPCirclePageIndicator;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketRiseFallListAdapter;
import com.velrodor.market.util.MarketDataFactory;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.market.view.MarketVFullyListView;
import com.velrodor.market.view.adapter.MarketViewPagerAdapter;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketMonitorAgent;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.third.manager.export.UPStockAppCallback;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.third.manager.export.UPStockUserCallback;
import com.velrodor.third.view.ThirdWebGridView;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 沪深行情页面
 *
 */
public class MarketHSFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.ExpandListener {
	private ThirdWebGridView thirdWebGridView;
	/**
	 * Section ids. Each one is passed to bindExpandable as the expand tag and to mMonitor as the
	 * subscription id, so one value links a title, its content and its data stream. TAG_INDEX has
	 * no title and serves only as a monitor id.
	 */
	private static final int TAG_INDEX = 0;
	private static final int TAG_HOT_INDUSTRY = 1;
	private static final int TAG_HOT_CONCEPT = 2;
	private static final int TAG_TOP_RISE = 3;
	private static final int TAG_TOP_FALL = 4;

	private ViewPager mIndexViewPager;
	private UPCirclePageIndicator mIndexIndicator;
	private MarketExpandableTitleView mHotIndustryTitle;
	private MarketExpandableTitleView mHotConceptTitle;
	private MarketHThreeChildView mHotIndustryContent;
	private MarketHThreeChildView mHotConceptContent;
	private MarketExpandableTitleView mTopRiseTitle;
	private MarketExpandableTitleView mTopFallTitle;
	private MarketVFullyListView mTopRiseListView;
	private MarketVFullyListView mTopFallListView;

	private View mLoadingView;

	private MarketRiseFallListAdapter mTopRiseAdapter;
	private MarketRiseFallListAdapter mTopFallAdapter;

	/**
	 * Six cached index entries: slots 0–2 sit on the first pager page and 3–5 on the second. The
	 * list is seeded in onCreate and overwritten entry by entry as quotes arrive, so its
	 * setCode/code pairs feed the next subscription.
	 */
	ArrayList<UPMarketData> mIndexDataList;
	/**
	 * Hold the last pushed list for each block panel; setBlockData replaces the reference on every
	 * push.
	 */
	ArrayList<UPMarketData> mHotIndustryDataList;
	ArrayList<UPMarketData> mHotConceptDataList;
	private UPMarketMonitorAgent mMonitor;
	UPStockAppCallback appCallback;
	UPStockUserCallback userCallback;

	/**
	 * One listener per section is shared by all its slots; each slot registers its own data index
	 * with it.
	 */
	private View.OnClickListener mIndexClickListener = new HsIndexItemClickListener(this);
	private View.OnClickListener mHotIndustryClickListener = new HsHotIndustryClickListener(this);
	private View.OnClickListener mHotConceptClickListener = new HsHotConceptClickListener(this);



	@Override
	public String getFragmentTitle(Context context) {
		return context.getString(R.string.market_hs_fragment_title);
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.market_hs_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) { // 入口
		super.onCreate(savedInstanceState);
		// Filled before the views are built because initIndexView reads entries 0 to 5. The three
		// resource arrays are parallel and must hold at least six items.
		mIndexDataList = MarketDataFactory.createListWithCategory(
				getResources().getIntArray(R.array.market_hs_index_setCodes),
				getResources().getStringArray(R.array.market_hs_index_codes),
				getResources().getStringArray(R.array.market_hs_index_names), 5);
	}

	@Override
	public void initView(View rootView) {
		// The start and stop methods all go through mMonitor, so they work only after initView has
		// run.
		mMonitor = new UPMarketMonitorAgent(getContext()); // 此agent监听推送
		thirdWebGridView= (ThirdWebGridView) rootView.findViewById(R.id.third_gridview);
		mLoadingView= rootView.findViewById(R.id.loading_view);
		thirdWebGridView.initView(this);

		mIndexViewPager = (ViewPager) rootView.findViewById(R.id.index_viewpager);
		mIndexIndicator = (UPCirclePageIndicator) rootView.findViewById(R.id.index_indicator);
		mHotIndustryTitle = (MarketExpandableTitleView) rootView.findViewById(R.id.hot_industry_title);
		mHotConceptTitle = (MarketExpandableTitleView) rootView.findViewById(R.id.hot_concept_title);
		mHotIndustryContent = (MarketHThreeChildView) rootView.findViewById(R.id.hot_industry_content);
		mHotConceptContent = (MarketHThreeChildView) rootView.findViewById(R.id.hot_concept_content);
		mTopRiseTitle = (MarketExpandableTitleView) rootView.findViewById(R.id.top_rise_title);
		mTopFallTitle = (MarketExpandableTitleView) rootView.findViewById(R.id.top_fall_title);
		mTopRiseListView = (MarketVFullyListView) rootView.findViewById(R.id.top_rise_list);
		mTopFallListView = (MarketVFullyListView) rootView.findViewById(R.id.top_fall_list);
		setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(R.id.pull_refresh_view));

		// The views must be looked up above before these calls, since each init method uses the
		// fields directly.
		initCallback();
		initIndexView();
		initBlockView();
		initTopRiseFallView();
	}





	@Override
	public void startRefreshData() {
		// The index strip has no collapse control, so it is always subscribed; the other sections
		// are subscribed only while their content is visible.
		startRefreshIndexData(); // 大盘指数
		if (mHotIndustryTitle.isExpanded()) { // 行业
			startRefreshBlockData(TAG_HOT_INDUSTRY);
		}
		if (mHotConceptTitle.isExpanded()) { // 概念
			startRefreshBlockData(TAG_HOT_CONCEPT);
		}
		if (mTopRiseTitle.isExpanded()) { // 涨幅榜
			startRefreshTopData(TAG_TOP_RISE);
		}
		if (mTopFallTitle.isExpanded()) { // 跌幅榜
			startRefreshTopData(TAG_TOP_FALL);
		}
	}

	@Override
	public void stopRefreshData() {
		// Unlike startRefreshData, this checks no expand state, so a section that was started and
		// later collapsed is still stopped.
		stopRefreshIndexData();
		stopRefreshBlockData(TAG_HOT_INDUSTRY);
		stopRefreshBlockData(TAG_HOT_CONCEPT);
		stopRefreshTopData(TAG_TOP_RISE);
		stopRefreshTopData(TAG_TOP_FALL);
	}

	@Override
	public void onExpand(Object tag, boolean expand) {
		// The tag arrives boxed from bindExpandable. A null tag, or TAG_INDEX (which no title
		// uses), does nothing. Expanding starts the section's stream and collapsing stops it; for
		// example, collapsing the tag-3 title calls stopRefreshTopData(3).
		if (tag != null) {
			int tagValue = (Integer) tag;
			if (expand) {
				if (tagValue == TAG_HOT_INDUSTRY || tagValue == TAG_HOT_CONCEPT) {
					startRefreshBlockData(tagValue);
				} else if (tagValue == TAG_TOP_RISE || tagValue == TAG_TOP_FALL) {
					startRefreshTopData(tagValue);
				}
			} else {
				if (tagValue == TAG_HOT_INDUSTRY || tagValue == TAG_HOT_CONCEPT) {
					stopRefreshBlockData(tagValue);
				} else if (tagValue == TAG_TOP_RISE || tagValue == TAG_TOP_FALL) {
					stopRefreshTopData(tagValue);
				}
			}
		}
	}

	@Override
	public void onClick(Object tag, View v) {
		// Opens the full list behind a section title. The two block calls pass fixed arguments
		// that differ only in the last value, and the two ranking calls differ only in the
		// boolean.
		if (tag != null) {
			int tagValue = (Integer)tag;
			if (tagValue == TAG_HOT_INDUSTRY) { // 热门行业
				MarketNavigator.openBlock(getContext(), 1, 1);
			} else if (tagValue == TAG_HOT_CONCEPT) { // 热门概念
				MarketNavigator.openBlock(getContext(), 1, 2);
			} else if (tagValue == TAG_TOP_RISE) { // 涨幅榜
				MarketNavigator.openRiseFall(getContext(), true);
			} else if (tagValue == TAG_TOP_FALL) { // 跌幅榜
				MarketNavigator.openRiseFall(getContext(), false);
			}
		}
	}

	@Override
	public void onItemClick(ArrayList<UPMarketData> data, int position) {
		// Rows from both ranking adapters land here; the whole list and the tapped position go to
		// the stock list screen.
		MarketNavigator.openStockList(getContext(), data, position);
	}

	/**
	 * Builds two pages of three slots each. Slot j on page i maps to cache index i*3+j; for
	 * example, page 1 slot 2 is entry 5. Only names are shown until setIndexData fills the other
	 * columns.
	 */
	private void initIndexView() {
		ArrayList<View> viewList = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			MarketHThreeChildView indexView = new MarketHThreeChildView(getContext());
			indexView.setItemCount(3);
			for (int j = 0; j < 3; j++) {
				int dataIndex = i * 3 + j;
				indexView.setText(j, 0, mIndexDataList.get(dataIndex).name);
				indexView.setItemClickListener(j, dataIndex, mIndexClickListener);
			}
			viewList.add(indexView);
		}
		MarketViewPagerAdapter viewPagerAdapter = new MarketViewPagerAdapter(viewList);
		mIndexViewPager.setAdapter(viewPagerAdapter);
		mIndexIndicator.setViewPager(mIndexViewPager);
	}

	private void initBlockView() { // 热门行业、热门概念
		mHotIndustryTitle.setTitle(getString(R.string.market_hot_industry));
		mHotConceptTitle.setTitle(getString(R.string.market_hot_concept));
		// Binding makes each title toggle its content and report its tag to onExpand.
		mHotIndustryTitle.bindExpandable(mHotIndustryContent, TAG_HOT_INDUSTRY, this);
		mHotConceptTitle.bindExpandable(mHotConceptContent, TAG_HOT_CONCEPT, this);
		mHotIndustryContent.setItemCount(3);
		mHotConceptContent.setItemCount(3);
		// Block slots register positions 0–2 as their item index, matching the order of the pushed
		// list in setBlockData.
		for (int i = 0; i < 3; i++) {
			mHotIndustryContent.setItemClickListener(i, i, mHotIndustryClickListener);
		}
		for (int i = 0; i < 3; i++) {
			mHotConceptContent.setItemClickListener(i, i, mHotConceptClickListener);
		}
	}

	private void initTopRiseFallView() {
		mTopRiseTitle.setTitle(getString(R.string.market_top_rise));
		mTopRiseTitle.setValue(getString(R.string.market_top_rise_value));
		mTopFallTitle.setTitle(getString(R.string.market_top_fall));
		mTopRiseTitle.bindExpandable(mTopRiseListView, TAG_TOP_RISE, this);
		mTopFallTitle.bindExpandable(mTopFallListView, TAG_TOP_FALL, this);

		mTopRiseAdapter = new MarketRiseFallListAdapter(getContext());
		mTopRiseAdapter.setOnItemClickListener(this);
		mTopFallAdapter = new MarketRiseFallListAdapter(getContext());
		mTopFallAdapter.setOnItemClickListener(this);
		MarketRiseFallListAdapter[] adapters = new MarketRiseFallListAdapter[] { mTopRiseAdapter, mTopFallAdapter };
		MarketVFullyListView[] lists = new MarketVFullyListView[] { mTopRiseListView, mTopFallListView };
		for (int i = 0; i < adapters.length; i++) {
			adapters[i].setOnItemClickListener(this);
			lists[i].setAdapter(adapters[i]);
		}

		// Only the rise title gets a value text and a click handler on that value.
		mTopRiseTitle.setValueClickListener(new HsTitleClickListener(this));

	}

	/**
	 * 代码块回调处理
	 */
	private void initCallback(){
		// The callback objects are only held in fields here; onDestroyView drops them.
		appCallback=new HsAppCallback(this);
		userCallback=new HsUserCallback(this);
	}



	/**
	 * 以下是监听大盘指数的接口
	 */
	private void startRefreshIndexData() {
		// Requests every cached entry by its set code and code pair, so an entry replaced by
		// setIndexData changes what the next start subscribes.
		UPMarketParam param = new UPMarketParam();
		param.setSimpleData(true); // 只获取简单数据
		int cnt = mIndexDataList.size();
		for (int i = 0; i < cnt; i++) {
			param.add(mIndexDataList.get(i).setCode, mIndexDataList.get(i).code); // 市场代码,证券代码
		}
		mMonitor.startMonitorStockHq(TAG_INDEX, param, new HsIndexDataCallback(this));
	}

	private void stopRefreshIndexData() {
		mMonitor.stopMonitor(TAG_INDEX);
	}


	private void startRefreshBlockData(int tag) { // type=1行业 type=2概念
		// Industry and concept panels share one request shape and differ only in type: 2 for the
		// concept tag, 1 otherwise. Both sort on column 1 with order 2 and ask for three items,
		// matching the three slots.
		UPMarketParam param = new UPMarketParam(1, null);
		if (tag == TAG_HOT_CONCEPT) {
			param.setType(2);
		} else {
			param.setType(1);
		}
		param.setSortColumn(1);
		param.setSortOrder(2);
		param.setWantNum(3);
		param.setSimpleData(true);
		mMonitor.startMonitorStockByType(tag, param, new HsBlockDataCallback(this, tag));
	}

	private void stopRefreshBlockData(int tag) {
		mMonitor.stopMonitor(tag);
	}

	private void startRefreshTopData(int tag) {  // 涨跌幅榜
		// Both ranking lists ask for ten items of type -1 sorted on column 1. Only the sort order
		// differs: 2 for the rise tag and 1 for the fall tag.
		UPMarketParam param = new UPMarketParam(1, null);
		param.setType(-1);
		param.setSortColumn(1);
		if (tag == TAG_TOP_RISE) {
			param.setSortOrder(2);
		} else {
			param.setSortOrder(1);
		}
		param.setWantNum(10);
		param.setSimpleData(true);
		mMonitor.startMonitorStockByType(tag, param, new HsTopDataCallback(this, tag));
	}

	private void stopRefreshTopData(int tag) {
		mMonitor.stopMonitor(tag);
	}

	final void setIndexData(List<UPMarketData> datas) {
		// A null push is ignored, leaving the last shown values in place.
		if (datas == null) {
			return;
		}
		for (int i = 0; i < 2; i++) {
			MarketHThreeChildView indexView = (MarketHThreeChildView) mIndexViewPager.getChildAt(i);
			for (int j = 0; j < 3; j++) {
				int dataIndex = i * 3 + j;
				String code = mIndexDataList.get(dataIndex).code;
				UPMarketData temp = null;
				// Matches by code with a linear scan, so the push may be partial or in any order.
				// A slot with no match keeps its old text and its old cache entry.
				for (UPMarketData data : datas) {
					if (code.equals(data.code)) {
						temp = data;
						break;
					}
				}
				if (temp != null) {
					mIndexDataList.set(dataIndex, temp);
					indexView.setText(j, 0, temp.name);
					// Columns are name, price, signed change and percent. Only the price column is
					// tinted, using the colour MarketFormatter picks from changeValue.
					indexView.setText(j, 1, NumberFormatUtil.formatPrice(temp.nowPrice, temp.precise));
					indexView.setText(j, 2, NumberFormatUtil.formatPriceWithSign(temp.changeValue, temp.precise,true));
					indexView.setText(j, 3, MarketFormatter.formatPercentWithReference(temp.changeRatio, temp.changeValue));
					int color = MarketFormatter.getChangeColor(getContext(), temp.changeValue);
					indexView.setTextColor(j, 1, color);
				}
			}
		}
	}

	final void setBlockData(int tag, List<UPMarketData> datas) {
		if (datas == null) {
			return;
		}
		MarketHThreeChildView blockView;
		if (tag == TAG_HOT_CONCEPT) {
			blockView = mHotConceptContent;
			// The pushed list reference is stored as is, and a later push replaces it.
			mHotConceptDataList = (ArrayList<UPMarketData>) datas;
		} else {
			blockView = mHotIndustryContent;
			mHotIndustryDataList = (ArrayList<UPMarketData>) datas;
		}
		// Draws one slot per pushed entry, so it expects at most three entries, as requested by
		// setWantNum(3). Names and percents go through the OrDash formatters, and only column 1 is
		// tinted.
		for (int i = 0; i < datas.size(); i++) {
			UPMarketData temp = datas.get(i);
			blockView.setText(i, 0, MarketFormatter.orDash(temp.name));
			blockView.setText(i, 1, MarketFormatter.formatPercentOrDash(temp.changeRatio, temp.changeValue, temp.nowPrice));
			blockView.setText(i, 2, MarketFormatter.orDash(temp.headName));
			blockView.setText(i, 3, MarketFormatter.formatPercentOrDash(temp.headChangeRatio, temp.headChangeValue, temp.headNowPrice));
			int color = MarketFormatter.getChangeColor(getContext(), temp.changeValue);
			blockView.setTextColor(i, 1, color);
		}
	}

	final void setTopData(int tag, List<UPMarketData> datas) {
		if (datas == null) {
			return;
		}
		// Any tag other than TAG_TOP_RISE goes to the fall adapter.
		if (tag == TAG_TOP_RISE) {
			mTopRiseAdapter.setData(datas);
		} else {
			mTopFallAdapter.setData(datas);
		}
	}

	@Override
	public void onDestroyView() {
		// Clears the stock manager callbacks for this context and drops both callback fields
		// before the view is torn down.
		UPStockManager.clearCallback(getContext());
		appCallback=null;
		userCallback=null;
		super.onDestroyView();
	}

	public void showLoading(){
		// mLoadingView is set in initView, so a call before that does nothing.
		if(mLoadingView!=null){
			mLoadingView.setVisibility(View.VISIBLE);
		}
	}
	public void hideLoading(){
		if(mLoadingView!=null){
			mLoadingView.setVisibility(View.GONE);
		}
	}
}
