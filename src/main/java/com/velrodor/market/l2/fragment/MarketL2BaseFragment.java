/*
 * Shows a two-part stock list: a fixed first column with name and code, plus scrollable value
 * columns under a row of titles. Subclasses supply the titles, column widths, colours, cell text
 * and sorting. A sort indicator icon marks the sort column. After a load, setDataList sorts the
 * list and switches between the list, empty, error and progress views. requestStockHq turns a
 * code-to-stock map into one quote request and hands the reply to StockHqCallback. initView must
 * run first, because the column callbacks read mListTitles, which it fills.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.common.scheme.SchemeNavigator;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.adapter.FixedColumnAdapter;
import com.velrodor.market.l2.model.StockBase;
import com.velrodor.market.view.MarketFixedColumnView;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the error view's click listener, the column view factory and the row click listener, so
 * the list view calls back into this class for every cell.
 */
public abstract class MarketL2BaseFragment<T> extends MarketBaseFragment implements View.OnClickListener,
        FixedColumnAdapter.ColumnViewCallback<T>, MarketFixedColumnView.ItemClickListener<T> {
    MarketFixedColumnView<T> mListView;

    private String[] mListTitles;
    /**
     * Subclasses set this before starting a load and drop refreshes while it is true.
     */
    boolean mIsRequesting;

    /**
     * Holds the last non-empty result, so a later empty or failed load leaves these rows on
     * screen.
     */
    List<T> mDataList;
    int mSortColumnIndex;
    /**
     * Sort direction: 2 is descending, 1 is ascending, and any other value means unsorted, as
     * getSortDrawable maps them.
     */
    int mSortType;
    /**
     * The title view that currently carries the sort icon.
     */
    TextView mSortColumnView;
    private ProgressBar mProgressBar;
    private UPEmptyView mEmptyView;
    private UPEmptyView mErrorView;

    /**
     * Shared by every title except column 0, which stays unclickable.
     */
    private View.OnClickListener mTitleOnClickListener = new SortClickListener(this);
    /**
     * Also sizes the fixed name/code cell, through index 0.
     */
    public abstract ViewGroup.LayoutParams getTitleLayoutParams(int index);
    public abstract int getTextColor(Context context, int index);
    public abstract int getSortColumnIndex();
    public abstract String[] getListTitles();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_l2_common_fragment;
    }

    @Override
    public void initView(View view) {
        // These must be set before initColumnTitleView, which puts the starting descending icon on
        // the title at this index.
        mSortColumnIndex = getSortColumnIndex();
        mSortType = 2;

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mEmptyView = (UPEmptyView) view.findViewById(R.id.empty_view);
        mErrorView = (UPEmptyView) view.findViewById(R.id.error_view);
        // Retry clicks arrive at onClick, which reacts only when the clicked view's id is
        // error_view.
        mErrorView.setButtonClickListener(this);

        mListView = (MarketFixedColumnView) view.findViewById(R.id.list_view);
        mListView.setColumnListeners(this, this);
        mListView.getRefreshView().setOnRefreshListener(this);
        // The refresh view shows mEmptyView on its own when the list has no rows.
        mListView.getRefreshView().setEmptyView(mEmptyView);

        // mListTitles must be filled before the list creates cells, because onCreateOtherView and
        // onBindOtherView loop over it.
        mListTitles = getListTitles();
        initColumnTitleView();


    }

    @Override
    public void stopRefreshData() {

    }
    void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }
    /**
     * Makes one title per entry in mListTitles. Column 0 gets left padding and left gravity and
     * never sorts. Each title stores its index as its tag, presumably for the sort click listener.
     * For example, with 6 titles and sort index 2, the third title starts with the descending
     * icon.
     */
    private void initColumnTitleView() {
        int titleSize = mListTitles.length;
        View[] columnViewArray = new View[titleSize];
        ViewGroup.LayoutParams[] layoutParamArray = new ViewGroup.LayoutParams[titleSize];

        for (int index = 0; index < titleSize; index++) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_l2_title_view, null);
            if (index == 0) {
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.market_base_item_padding), 0, 0, 0);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            } else {
                textView.setOnClickListener(mTitleOnClickListener);
            }
            textView.setTag(index);
            textView.setText(mListTitles[index]);
            layoutParamArray[index] = getTitleLayoutParams(index);
            columnViewArray[index] = textView;
            if (index == mSortColumnIndex) {
                mSortColumnView = textView;
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(mSortType), null);
            }
        }

        mListView.addColumns(columnViewArray, layoutParamArray, 1);
    }
    final Drawable getSortDrawable(int sortType) {
        if (sortType == 2) {
            return  ContextCompat.getDrawable(getContext(), R.drawable.market_icon_sort_descend);
        } else if (sortType == 1) {
            return ContextCompat.getDrawable(getContext(), R.drawable.market_icon_sort_ascend);
        }
        return ContextCompat.getDrawable(getContext(), R.drawable.market_icon_sort_none);
    }
    public abstract void sortData(List<T> dataList, int sortColumnIndex, int sortType);
    /**
     * A non-empty list replaces mDataList and is sorted in place with the current column and
     * direction before display. A null or empty list changes nothing if rows are already shown.
     * With no rows, the empty flag chooses the empty view and false chooses the error view.
     */
    void setDataList(List<T> dataList, boolean empty) {
        if (dataList != null && dataList.size() > 0) {
            mDataList = dataList;
            sortData(mDataList, mSortColumnIndex, mSortType);
            mListView.setData(mDataList);
            showRecycleView();
        } else {
            if(mDataList == null || mDataList.size() == 0) {
                if (empty) {
                    showEmptyView();
                } else {
                    showErrorView();
                }
            }
        }
    }

    void requestStockHq(final Map<String, ? extends StockBase> map, final DataCallback2<T> listener) {
        // With nothing to ask for, the listener gets null at once and no request is sent.
        if (map == null || map.size() == 0) {
            listener.onResult(null);
            return;
        }
        UPMarketParam param = new UPMarketParam();
        Set<? extends Map.Entry<String, ? extends StockBase>> entrySet = map.entrySet();
        // Each entry adds its key as the code and its value's market as the market.
        for (Map.Entry<String, ? extends StockBase> entry : entrySet) {
            StockBase stockBase = entry.getValue();
            String code = entry.getKey();
            param.add(stockBase.market, code);
        }
        UPMarketManager.requestStockHq(getContext(), param, new StockHqCallback(this, map, listener));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_view) {
            showLoadingView();
            startRefreshData();
        }
    }

    @Override
    public View onCreateFixedView(Context context) {
        // Tags the name and code views so onBindFixedView can find them on recycled rows without
        // ids.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.market_rise_fall_column_name_view, null);
        view.setLayoutParams(getTitleLayoutParams(0));
        view.findViewById(R.id.name).setTag("name");
        view.findViewById(R.id.code).setTag("code");
        return view;
    }

    @Override
    public void onBindFixedView(View view, T item) {
        TextView nameView = (TextView) view.findViewWithTag("name");
        TextView codeView = (TextView) view.findViewWithTag("code");
        updateFixedView(nameView, codeView, item);
    }
    public abstract void updateFixedView(TextView nameView, TextView codeView, T item);
    @Override
    public View onCreateOtherView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        int titleSize = mListTitles.length;
        for (int index = 1; index < titleSize; index++) {
            View view = onCreateView(context, index);
            view.setTag(mListTitles[index]);
            layout.addView(view, getTitleLayoutParams(index));
        }

        return layout;
    }

    /**
     * Subclasses may override this for a different cell; the default text colour comes from
     * getTextColor.
     */
    public View onCreateView(Context context, int index) {
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_l2_column_text_view, null);
        textView.setTextColor(getTextColor(context, index));
        return textView;
    }

    @Override
    public void onBindOtherView(View view, T item) {
        int titleSize = mListTitles.length;
        // Index 0 is skipped because the fixed view shows that column.
        for (int index = 1; index < titleSize; index++) {
            updateView(view.findViewWithTag(mListTitles[index]), index, item);
        }
    }
    ////sub Class override
    public abstract void updateView(View view, int index, T data);
    public void gotoStockActivity(int market, String code) {
        SchemeNavigator.openStock(getContext(), market, code);
    }

    /**
     * The list stays visible so the refresh view can show its attached empty view.
     */
    private void showEmptyView() {
        mListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The error view replaces the list entirely.
     */
    private void showErrorView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void showRecycleView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The progress bar overlays the list and does not hide it.
     */
    private void showLoadingView() {
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }
    /**
     * The list is null when the map was empty and no request was made.
     */
    interface DataCallback2<T> {
        void onResult(List<T> list);
    }
}
