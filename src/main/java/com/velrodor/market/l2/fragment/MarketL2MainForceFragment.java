/*
 * Shows a stock pool loaded by UPMarketManager.requestL2PoolData with param type 3, inside the
 * shared level-two list fragment. Every resume and every pull-down sends a new request, answered
 * through a MainForceResponseCallback. The base class drives the screen through the overrides
 * here: column titles, per-column text and colours, column widths, sorting with
 * MainForceSortComparator, and opening a stock on tap.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.data.UPMarketL2PoolData;
import com.velrodor.upstocksdk.R;

import java.util.Collections;
import java.util.List;

public class MarketL2MainForceFragment extends MarketL2BaseFragment<UPMarketL2PoolData> {

    @Override
    public void onResume() {
        super.onResume();
        startRefreshData();
    }

    @Override
    public void startRefreshData() {
        refreshData(null);
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        refreshData(refreshView);
    }

    /**
     * refreshView is null for a plain refresh and the pulled view for a pull-down; either way it
     * is handed to the response callback.
     */
    private void refreshData(UPPullToRefreshBase refreshView) {
        UPMarketParam param = new UPMarketParam();
        param.setType(3);
        UPMarketManager.requestL2PoolData(getContext(), param, new MainForceResponseCallback(this, refreshView));
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.market_l2_main_force_list_titles);
    }

    @Override
    public void updateView(View view, int index, UPMarketL2PoolData item) {
        TextView valueView = (TextView) view;
        Context context = getContext();
        if (index == 1) {
            valueView.setText(NumberFormatUtil.format(item.nowPrice, 2));
            valueView.setTextColor(MarketFormatter.getChangeColor(context, item.changeRatio));
        } else if (index == 2) {
            // changeRatio is divided by 100 before formatting, so 2.5 is passed as 0.025; columns
            // 3 to 6 show buy and sell counts and volumes as raw numbers.
            valueView.setText(NumberFormatUtil.formatPercent(item.changeRatio / 100.0, true));
            valueView.setTextColor(MarketFormatter.getChangeColor(context, item.changeRatio));
        } else if (index == 3) {
            valueView.setText(String.valueOf(item.buyItem.dealNum));
        } else if (index == 4) {
            valueView.setText(String.valueOf(item.buyItem.dealVol));
        } else if (index == 5) {
            valueView.setText(String.valueOf(item.sellItem.dealNum));
        } else if (index == 6) {
            valueView.setText(String.valueOf(item.sellItem.dealVol));
        }
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, UPMarketL2PoolData item) {
        nameView.setText(item.name);
        codeView.setText(item.code);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        // Widths are shares of 14.5 units of screen width. Indexes 0 to 3 take 4.0, 3.0, 4.0 and
        // 3.5, which add up to exactly 14.5, and every later index takes 4.5. On a 1080 px screen,
        // index 1 gets (int)(1080 × 3.0 / 14.5) = 223 px and index 4 gets 335 px.
        float width = 4.5f;
        if (index == 0) {
            width = 4.0f;
        } else if (index == 1) {
            width = 3.0f;
        } else if (index == 2) {
            width = 4.0f;
        } else if (index == 3) {
            width = 3.5f;
        }
        width = width / 14.5f;
        return new ViewGroup.LayoutParams((int) (ScreenUtils2.getScreenWidth(getContext()) * width), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getTextColor(Context context, int index) {
        int textColor = 0;
        // Buy columns 3 and 4 use the rise colour and sell columns 5 and 6 the fall colour; every
        // other index returns 0.
        if (index == 3 || index == 4) {
            textColor = MarketFormatter.getRiseColor(context);
        } else if (index == 5 || index == 6) {
            textColor = MarketFormatter.getFallColor(context);
        }
        return textColor;
    }

    @Override
    public void sortData(List<UPMarketL2PoolData> dataList, int sortColumnIndex, int sortType) {
        if (dataList == null) {
            return;
        }
        Collections.sort(dataList, new MainForceSortComparator(this, sortColumnIndex, sortType));
    }

    @Override
    public void onItemClick(List<UPMarketL2PoolData> dataList, int position) {
        // position indexes the given list directly, and setCode plus code identify the stock to
        // open.
        UPMarketL2PoolData item = dataList.get(position);
        gotoStockActivity(item.setCode, item.code);
    }

    @Override
    public int getSortColumnIndex() {
        // Reports column 2, the one updateView fills with the change ratio, as the sort column.
        return 2;
    }

}
