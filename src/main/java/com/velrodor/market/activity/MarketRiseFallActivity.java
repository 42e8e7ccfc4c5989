/*
 * Shows a top-gainers or top-losers list in a MarketFixedColumnView, with a fixed name/code column
 * followed by value columns. onCreate sets isRise from the intent. initViews then sets the initial
 * sort state, builds the header views and calls requestData, which asks for 50 stocks and hands
 * the reply to RiseFallResponseCallback. Clicking a header updates sortColumnIndex, sortColumnView
 * and sortOrder, sorts dataList locally with RiseFallComparator and pushes it back into the view.
 * The view builds each row through onCreateFixedView and onCreateOtherView and fills it through
 * the onBind methods, which find each cell by its tag.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.base.ui.UPBaseActivity;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.adapter.FixedColumnAdapter;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.market.util.MarketNavigator;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.view.MarketFixedColumnView;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.upstocksdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 涨幅榜、跌幅榜
 */
public class MarketRiseFallActivity extends UPBaseActivity implements View.OnClickListener,
        UPPullToRefreshBase.OnRefreshListener<ListView>, FixedColumnAdapter.ColumnViewCallback,
        MarketFixedColumnView.ItemClickListener<UPMarketData> {

    /**
     * sortOrder uses 2 for descending and 1 for ascending, matching getSortDrawable.
     */
    int sortColumnIndex;
    /**
     * Header TextView that currently shows the sort icon. Its icon is cleared when a different
     * column is clicked.
     */
    TextView sortColumnView;
    int sortOrder;
    /**
     * Column clicks sort this list in place. sortDataList ignores it while it is null.
     */
    List<UPMarketData> dataList;

    MarketFixedColumnView<UPMarketData> stockList;

    private boolean isRise = false;
    private String[] columnTitles;
    private boolean isTablet;
    private int columnCount; // 非平板只显示三列数据，其它显示所有数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            if (getIntent().getData() != null) {
                // With a data URI, only a "type" query value of "1" means gainers; anything else,
                // including no value, means losers. Without a URI, the boolean extra decides,
                // defaulting to losers.
                isRise = "1".equals(getIntent().getData().getQueryParameter("type"));
            } else {
                isRise = getIntent().getBooleanExtra("type", false);
            }

        }
        setContentView(R.layout.market_rise_fall_activity);
        initViews();
    }

    private void initViews() {
        columnTitles = getResources().getStringArray(R.array.market_rise_fall_list_titles);
        // Column 2 is the change-ratio column in fillColumnValue. Gainers start descending and
        // losers ascending, matching the order requested from the server.
        sortColumnIndex = 2;
        // 2:降序 1:升序
        sortOrder = isRise ? 2 : 1;
        // The full column set is chosen by the landscape check, not by device type.
        isTablet = MarketUtils.isLandscape(getResources());
        // In portrait only indices 0–2 are shown: name, latest price and change ratio. Every loop
        // over columns uses columnCount, so headers and cells stay in step.
        columnCount = isTablet ? columnTitles.length : 3;

        stockList = (MarketFixedColumnView<UPMarketData>) findViewById(R.id.stock_list);
        stockList.setColumnListeners(this, this);
        stockList.getRefreshView().setOnRefreshListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        initTitle();
        initColumnTitles();
        requestData();
    }

    private void initTitle() {
        TextView titleView = (TextView) findViewById(R.id.activity_title);
        if (isRise) {
            titleView.setText(getResources().getString(R.string.market_top_rise));
        } else {
            titleView.setText(getResources().getString(R.string.market_top_fall));
        }
    }

    private void initColumnTitles() {
        View[] childViews = new View[columnCount];
        ViewGroup.LayoutParams[] layoutParams = new ViewGroup.LayoutParams[childViews.length];
        for (int i = 0; i < columnCount; i++) {
            TextView titleView = (TextView) LayoutInflater.from(this).inflate(R.layout.market_rise_fall_column_title_view, null);
            // The column index stored here is read back as an Integer by columnClickListener.
            titleView.setTag(i);
            titleView.setText(columnTitles[i]);
            // 名称栏
            if (i == 0) {
                // The name column gets no icon and no click listener, so it can never become the
                // sort column.
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                layoutParams[i] = createTitleLayoutParams(true);
                childViews[i] = titleView;
            } else {
                titleView.setOnClickListener(columnClickListener);
                titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                layoutParams[i] = createTitleLayoutParams(false);
                childViews[i] = titleView;
            }
            // Only the initial sort column (2) gets an icon and becomes sortColumnView.
            if (i == sortColumnIndex) {
                sortColumnView = titleView;
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(sortOrder), null);
            }

        }
        stockList.addColumns(childViews, layoutParams, 1);
    }

    private void requestData() {
        // 请求跌幅板/涨幅榜
        final UPMarketParam request = new UPMarketParam(0, null);
        // The server is asked for 50 items in the same direction as the initial local sortOrder:
        // descending (2) for gainers, ascending (1) for losers.
        request.setType(-1);
        request.setSortColumn(1);
        if (isRise) {
            request.setSortOrder(2);
        } else {
            request.setSortOrder(1);
        }
        request.setWantNum(50);
        request.setSimpleData(true);
        UPMarketManager.requestStockByType(this, request, new RiseFallResponseCallback(this));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase<ListView> pullToRefreshBase) {
        // With no network, a toast is shown and onRefreshComplete is called at once, so the pull
        // indicator stops. Otherwise the list is requested again.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            Toast.makeText(MarketRiseFallActivity.this, R.string.up_base_network_error_toast,
                            Toast.LENGTH_SHORT).show();
            pullToRefreshBase.onRefreshComplete();
        } else {
            requestData();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(UPPullToRefreshBase<ListView> pullToRefreshBase) {

    }

    @Override
    public void onItemClick(List<UPMarketData> dataList, int position) {
        // Relies on the list being an ArrayList. Any other List type would throw here on the cast.
        MarketNavigator.openStockList(this, (ArrayList<UPMarketData>) dataList, position);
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

    /**
     * 标题栏点击事件
     */
    private View.OnClickListener columnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the column index set in initColumnTitles.
            final int columnIndex = (Integer) view.getTag();
            if (columnIndex == sortColumnIndex) {
                // Clicking the current column flips between 2 and 1. A new column always starts at
                // 2. For example, clicking column 3 twice gives descending, then ascending.
                sortOrder = sortOrder == 2 ? 1 : 2;
            } else {
                sortOrder = 2;
                // Removes the icon from the previously sorted header before the clicked header
                // takes it over.
                if (sortColumnIndex >= 0 && sortColumnView != null) {
                    // 清除图标
                    sortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            sortColumnIndex = columnIndex;
            sortColumnView = (TextView) view;
            sortColumnView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(sortOrder), null);

            // Sorts dataList in place. If dataList is null, sortDataList returns without sorting
            // and setData still receives null.
            sortDataList(dataList, sortColumnIndex, sortOrder);
            stockList.setData(dataList);

        }
    };

    private ViewGroup.LayoutParams createTitleLayoutParams(boolean first) {
        // Widths come from weights: the name column gets 4 and each other column 3, out of (15 or
        // 6) + 4. In portrait the sum is 10, so 4 + 3 + 3 fills the screen at 40%, 30% and 30%. In
        // landscape the sum is 19, so the name column and five value columns exactly fill the
        // width, and any further column extends past it.
        int columnWeightSum = (isTablet ? 15 : 6) + 4;
        float weight = first ? 4f : 3f;
        float percent = weight / columnWeightSum;
        return new ViewGroup.LayoutParams((int) (ScreenUtils2.getScreenWidth(this) * percent),
                        ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Uses the same widths as the headers so cells line up under their titles, but wraps the
     * height instead of matching the parent.
     */
    private ViewGroup.LayoutParams createItemLayoutParams(boolean first) {
        int columnWeightSum = (isTablet ? 15 : 6) + 4;
        float weight = first ? 4f : 3f;
        float percent = weight / columnWeightSum;
        return new ViewGroup.LayoutParams((int) (ScreenUtils2.getScreenWidth(this) * percent),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Any order other than 2 or 1 gets the neutral icon.
     */
    Drawable getSortDrawable(int sortOrder) {
        if (sortOrder == 2) {
            return getResources().getDrawable(R.drawable.market_icon_sort_descend);
        } else if (sortOrder == 1) {
            return getResources().getDrawable(R.drawable.market_icon_sort_ascend);
        } else {
            return getResources().getDrawable(R.drawable.market_icon_sort_none);
        }
    }

    @Override
    public View onCreateFixedView(Context context) {
        // The "name" and "code" tags let bindFixedViewData find these TextViews with
        // findViewWithTag.
        View view = LayoutInflater.from(this).inflate(R.layout.market_rise_fall_column_name_view, null);
        view.setLayoutParams(createItemLayoutParams(true));
        ((TextView) view.findViewById(R.id.name)).setTag("name");
        ((TextView) view.findViewById(R.id.code)).setTag("code");
        return view;
    }

    @Override
    public View onCreateOtherView(Context context) {
        LinearLayout containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        containerView.setGravity(Gravity.CENTER_VERTICAL);

        // Starts at 1 because column 0 is the fixed view. Each cell is tagged with its column
        // title, which bindOtherViewData uses to find it, so titles need to be distinct.
        for (int i = 1; i < columnCount; i++) {
            TextView itemView = (TextView) LayoutInflater.from(this).inflate(R.layout.market_rise_fall_column_item_view, null);
            String columnName = columnTitles[i];
            itemView.setTag(columnName);
            containerView.addView(itemView, createItemLayoutParams(false));
        }

        return containerView;
    }

    @Override
    public void onBindFixedView(View view, Object data) {
        UPMarketData stockData = (UPMarketData) data;
        bindFixedViewData(view, stockData);
    }

    @Override
    public void onBindOtherView(View view, Object data) {
        bindOtherViewData(view, (UPMarketData) data);
    }

    /**
     * 填充列名数据
     *
     * @param view  要填充的view容器
     * @param stock 要填充的数据
     */
    public void bindFixedViewData(View view, UPMarketData stock) {
        ((TextView) view.findViewWithTag("name")).setText(stock.name);
        ((TextView) view.findViewWithTag("code")).setText(stock.code);
    }

    /**
     * 填充除了名称以外的数据
     *
     * @param view  要填充的view容器
     * @param stock 要填充的数据
     */
    public void bindOtherViewData(View view, UPMarketData stock) {
        for (int i = 1; i < columnCount; i++) {
            // Finds the cell by the title tag set in onCreateOtherView, so header text and cell
            // lookup share one key.
            TextView itemView = (TextView) view.findViewWithTag(columnTitles[i]);
            fillColumnValue(itemView, i, stock);
        }
    }

    private void fillColumnValue(TextView columnView, int columnIndex, UPMarketData stock) {
        // Columns 1–3 are coloured by the sign of changeValue. Columns 4–7 keep their default
        // colour. Columns 8–10 are coloured against yesterday's close. Any index above 10 leaves
        // the cell untouched.
        if (columnIndex == 1) {
            // 最近
            columnView.setText(NumberFormatUtil.formatPrice(stock.nowPrice, stock.precise));
            columnView.setTextColor(MarketFormatter.getChangeColor(this, stock.changeValue));
        } else if (columnIndex == 2) {
            // 涨跌幅
            columnView.setText(MarketFormatter.formatPercentOrDash(stock.changeRatio, stock.changeValue, stock.nowPrice));
            columnView.setTextColor(MarketFormatter.getChangeColor(this, stock.changeValue));
        } else if (columnIndex == 3) {
            // 涨跌
            columnView.setText(MarketFormatter.formatPriceWithReference(stock.changeValue, stock.precise, stock.nowPrice));
            columnView.setTextColor(MarketFormatter.getChangeColor(this, stock.changeValue));
        } else if (columnIndex == 4) {
            // 换手
            columnView.setText(NumberFormatUtil.formatPercent(stock.turnoverRate));
        } else if (columnIndex == 5) {
            // 成交量
            columnView.setText(NumberFormatUtil.formatLargeNumber(stock.dealVol));
        } else if (columnIndex == 6) {
            // 成交额
            columnView.setText(NumberFormatUtil.formatLargeNumber(stock.dealAmount));
        } else if (columnIndex == 7) {
            // 昨收
            columnView.setText(NumberFormatUtil.formatPrice(stock.yClosePrice, stock.precise));
        } else if (columnIndex == 8) {
            // 今开
            columnView.setText(NumberFormatUtil.formatPrice(stock.openPrice, stock.precise));
            columnView.setTextColor(MarketFormatter.getChangeColorOrEqual(this, stock.openPrice, stock.yClosePrice));
        } else if (columnIndex == 9) {
            // 最高
            columnView.setText(NumberFormatUtil.formatPrice(stock.highPrice, stock.precise));
            columnView.setTextColor(MarketFormatter.getChangeColorOrEqual(this, stock.highPrice, stock.yClosePrice));
        } else if (columnIndex == 10) {
            // 最低
            columnView.setText(NumberFormatUtil.formatPrice(stock.lowPrice, stock.precise));
            columnView.setTextColor(MarketFormatter.getChangeColorOrEqual(this, stock.lowPrice, stock.yClosePrice));
        }
    }

    void sortDataList(List<UPMarketData> dataList, int columnIndex, int sortOrder) {
        if (dataList == null) {
            return;
        }
        // The comparator gets the clicked column and the direction (2 descending, 1 ascending).
        Collections.sort(dataList, new RiseFallComparator(this, columnIndex, sortOrder));
    }
}
