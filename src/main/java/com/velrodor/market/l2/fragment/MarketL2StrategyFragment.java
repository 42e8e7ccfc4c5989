/*
 * Shows one strategy's stock list in a pull-to-refresh ListView with sortable header columns and
 * leaves fetching to the hosting activity. startRefreshData and pull-down call
 * RefreshListener.onRefresh with this fragment, its type and whether the user pulled. setDataList
 * takes the results, sorts them by the current column and direction, feeds StrategyAdapter, and
 * switches between the list, empty, error and loading states. Header views registered by addView
 * share one click listener object.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshListView;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.l2.model.StrategyStock;
import com.velrodor.market.l2.view.MarketL2StrategyItemView;
import com.velrodor.upstocksdk.R;

import java.util.Collections;
import java.util.List;

public class MarketL2StrategyFragment extends MarketBaseFragment implements View.OnClickListener {
    /**
     * Stores the type and title in fields; the type is later passed to the refresh listener and to
     * each row's bind.
     */
    public static MarketL2StrategyFragment newInstance(int type, String title) {
        MarketL2StrategyFragment fragment = new MarketL2StrategyFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_l2_strategy_fragment;
    }

    @Override
    public void initView(View view) {
        mSortColumnIndex = 1; //设置默认的排序列
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mEmptyView = (UPEmptyView) view.findViewById(R.id.empty_view);
        mErrorView = (UPEmptyView) view.findViewById(R.id.error_view);
        mErrorView.setButtonClickListener(this);
        mRefreshRecyclerView = (UPPullToRefreshListView) view.findViewById(R.id.recycler_view);
        mRefreshRecyclerView.setEmptyView(mEmptyView);
        ListView listView = mRefreshRecyclerView.getRefreshableView();
        listView.setAdapter(mAdapter = new StrategyAdapter(getContext()));
        listView.setSelector(R.drawable.up_base_item_selector);
        listView.setOnItemClickListener(mAdapter);
        setPullToRefreshListener(mRefreshRecyclerView);

        // mSortType must be set before the addView calls below, because addView reads it to choose
        // the arrow for the header matching mSortColumnIndex, here the rise column with the
        // descending arrow.
        mSortType = 2;
        addView(1, view.findViewById(R.id.market_l2_strategy_title_rise));
        addView(2, view.findViewById(R.id.market_l2_strategy_title_time));
        addView(3, view.findViewById(R.id.market_l2_strategy_title_status));
    }

    @Override
    public void startRefreshData() {
        // Asks for data only while nothing has been loaded, so calling again after a successful
        // load does not refetch; pull-down always asks.
        if (mDataList == null) {
            callbackToRefresh(false);
        }
    }

    @Override
    public void stopRefreshData() {
    }

    /**
     * Tags the header with its column index. The header whose index equals mSortColumnIndex is
     * recorded as mSortColumnView and shows the current sort arrow on its right.
     */
    private void addView(int index, View view) {
        view.setTag(index);
        view.setOnClickListener(mTitleOnClickListener);
        if (index == mSortColumnIndex) {
            mSortColumnView = (TextView) view;
            mSortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
        }
    }


    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        callbackToRefresh(true);
    }

    /**
     * Null or empty input keeps whatever list is already shown. Only when nothing has been shown
     * yet does isEmpty choose between the empty view (true) and the error view (false). A
     * non-empty list replaces mDataList, is sorted in place with the current column and direction,
     * and is shown.
     */
    public void setDataList(List<StrategyStock> dataList, boolean isEmpty) {
        if (dataList == null || dataList.isEmpty()) {
            if (mDataList == null || mDataList.size() == 0) {
                if (isEmpty) {
                    showEmptyView();
                } else {
                    showErrorView();
                }
            }
        } else {
            mDataList = dataList;
            sortData(mDataList, mSortColumnIndex, mSortType);
            mAdapter.setData(mDataList);
            showRecycleView();
        }
        // Ends a running pull refresh on every path, including failures, so a failed pull does not
        // leave the spinner running.
        if (mRefreshRecyclerView.isRefreshing()) {
            mRefreshRecyclerView.onRefreshComplete();
        }
    }


    /**
     * Unlike the error state, which hides the list, the empty state keeps the list visible
     * alongside the empty view.
     */
    private void showEmptyView() {
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void showErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mRefreshRecyclerView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void showRecycleView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Flag 2 picks the descending arrow, 1 the ascending one, and any other value the neutral
     * icon.
     */
    final Drawable getSortDrawable(int flag) {
        Drawable drawable;
        if (flag == 2) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.market_icon_sort_descend);
        } else if (flag == 1) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.market_icon_sort_ascend);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.market_icon_sort_none);
        }
        return drawable;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    /**
     * 排序接口
     */
    public void sortData(List<StrategyStock> dataList, int sortColumnIndex, int sortType) {
        if (dataList == null) {
            return;
        }
        // Sorts in place; after setData(mDataList) the adapter holds this same list object, so its
        // rows are reordered too.
        Collections.sort(dataList, new StrategySortComparator(this, sortColumnIndex, sortType));
    }

    private void callbackToRefresh(boolean isPullAction) {
        // The host activity must implement RefreshListener. Otherwise, or when getActivity returns
        // null, the request is skipped without notice.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof RefreshListener) {
            ((RefreshListener) activity).onRefresh(this, mType, isPullAction);
        }
    }

    @Override
    public void onClick(View v) {
        // Retry from the error view: shows the loading state and asks again. startRefreshData only
        // reaches the host while mDataList is still null.
        if (v.getId() == R.id.error_view) {
            showLoadingView();
            startRefreshData();
        }
    }

    /**
     * The hosting activity fetches data for the given strategy type; isPullAction is true for
     * pull-down and false for startRefreshData and retries.
     */
    public interface RefreshListener {
        void onRefresh(MarketL2StrategyFragment fragment, int type, boolean isPullAction);
    }

    int mType;
    private String mTitle;
    private ProgressBar mProgressBar;
    private UPEmptyView mEmptyView;
    private UPEmptyView mErrorView;
    private UPPullToRefreshListView mRefreshRecyclerView;
    StrategyAdapter mAdapter;
    TextView mSortColumnView;
    /**
     * Stays null until setDataList receives a non-empty list; this class never sets it back to
     * null or empty.
     */
    List<StrategyStock> mDataList;
    /**
     * 1 shows the ascending arrow and 2 the descending one; initView starts at 2.
     */
    int mSortType;  //排序的方式
    int mSortColumnIndex; //点击的列
    private View.OnClickListener mTitleOnClickListener = new SortHeaderClickListener(this);


    /**
     * 列表适配器
     */
    class StrategyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private LayoutInflater inflater;
        /**
         * Holds the list object passed to setData, not a copy, so sorting mDataList changes the
         * row order; notifyDataSetChanged is needed to redraw.
         */
        private List<StrategyStock> dataList;

        private StrategyAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<StrategyStock> list) {
            this.dataList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return dataList.get(index);
        }

        @Override
        public long getItemId(int index) {
            return (long) index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, and every row
            // view must be a MarketL2StrategyItemView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.market_l2_strategy_item_view, parent, false);
            }
            MarketL2StrategyItemView strategyItemView = (MarketL2StrategyItemView) convertView;
            strategyItemView.bind(mType, dataList.get(index));
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the tapped stock by market and code; a null entry is ignored.
            StrategyStock stockData = dataList.get(position);
            if (stockData != null) {
                SchemeNavigator.openStock(getContext(), stockData.market, stockData.code);
            }
        }
    }


}
