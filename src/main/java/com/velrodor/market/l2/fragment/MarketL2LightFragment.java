/*
 * Loads one of two signal lists of TradeTime rows and shows each as a table row, with the mode
 * fixed by newInstance. A pull or startRefreshData calls update, which requests a Level-2 detail
 * list and passes the result to a LightHqCallback built from this fragment and the pull view, or
 * null when no pull started it. The inherited mIsRequesting flag is set before each request, and
 * update skips every later call until that flag is false again. onCreateView picks a view class
 * for each column index, and updateView then casts by the same index, so the two switch tables
 * must stay in step. sortData reorders rows with a LightSortComparator, and onItemClick opens the
 * tapped stock.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.market.level2.LevelTwoDataLoader;
import com.velrodor.market.l2.model.TradeTime;
import com.velrodor.market.l2.view.StarRatingView;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.upstocksdk.R;

import java.util.Collections;
import java.util.List;

/**
 * Signal list, shown either as TYPE_UP or TYPE_DOWN. Columns 6 to 9 are drawn as star ratings.
 */
public class MarketL2LightFragment extends MarketL2BaseFragment<TradeTime> {
    /**
     * mType is compared against these two values. Any other value gets a null title, detail type 5
     * and the down warnings.
     */
    public static final int TYPE_UP = 0;
    public static final int TYPE_DOWN = 1;

    /**
     * Only newInstance sets this field. Its default of 0 equals TYPE_UP, so a fragment built with
     * the bare constructor behaves as up.
     */
    private int mType;

    public static MarketL2LightFragment newInstance(int type) {
        MarketL2LightFragment fragment = new MarketL2LightFragment();
        fragment.mType = type;
        return fragment;
    }

    /**
     * Passes null because this refresh was not started by a pull, and the callback receives that
     * null.
     */
    @Override
    public void startRefreshData() {
        update(null);
    }

    private void update(final UPPullToRefreshBase refreshView) {
        if (mIsRequesting) {
            return;
        }
        // The flag is set before the load starts, so a pull made while this request is pending
        // returns at the guard.
        mIsRequesting = true;
        // The detail type is 4 for up; TYPE_DOWN and any other value request 5.
        int type = mType == TYPE_UP ? 4 : 5;
        LevelTwoDataLoader.loadLevelTwoDetail(getContext(), type, new LightHqCallback(this, refreshView));
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        update(refreshView);
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.market_l2_light_list_titles);
    }

    @Override
    public View onCreateView(Context context, int index) {
        // Columns 6 to 9 must be StarRatingView, because updateView casts them to it. Every other
        // column is a text view.
        switch (index) {
            case 6:
            case 7:
            case 8:
            case 9://速效星形图
                StarRatingView starView = new StarRatingView(context);
                starView.setGravity(Gravity.RIGHT);
                // Right padding from the item padding dimension keeps the right-aligned stars off
                // the row's edge.
                starView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.market_base_item_padding), 0);
                return starView;
            default:
                return super.onCreateView(context, index);
        }
    }

    @Override
    public void updateView(View v, int index, TradeTime data) {
        Context context = getContext();
        // Each branch casts v to the class onCreateView built for that index. A column whose class
        // changes in only one of the two methods throws ClassCastException here. Index 0 and any
        // index above 9 are left unchanged.
        if (index == 1) {
            TextView textView = (TextView) v;
            textView.setText(NumberFormatUtil.format(data.price, data.precision));
            textView.setTextColor(MarketFormatter.getChangeColor(context, data.change));
        } else if (index == 2) {
            TextView textView = (TextView) v;
            textView.setText(MarketFormatter.formatPercentWithReference(data.changeRate, data.change));
            textView.setTextColor(MarketFormatter.getChangeColor(context, data.change));
        } else if (index == 3) {
            TextView textView = (TextView) v;
            // The time string is shown as received, with no formatting.
            textView.setText(data.time);
        } else if (index == 4) {//信号

            // Sequence 1 picks the plain warning for the current type. Any other sequence picks
            // the second warning: rocket for up, high-down for down.
            int resId;
            if (mType == TYPE_UP) {
                resId = data.sequence == 1 ? R.string.market_l2_light_up_warning : R.string.market_l2_light_rocket_warning;
            } else {
                resId = data.sequence == 1 ? R.string.market_l2_light_down_warning : R.string.market_l2_light_high_down_warning;
            }

            TextView textView = (TextView) v;
            textView.setText(resId);
        } else if (index == 5) {
            TextView textView = (TextView) v;
            // buyCount is shown as a plain decimal number with no unit.
            textView.setText(String.valueOf(data.buyCount));
        } else if (index == 6) {
            // Columns 6 to 9 pass the raw count or volume fields to setStarNumber with no scaling.
            StarRatingView starView = (StarRatingView) v;
            starView.setStarNumber(data.sellCount);
        } else if (index == 7) {
            StarRatingView starView = (StarRatingView) v;
            starView.setStarNumber(data.buyVolume);
        } else if (index == 8) {
            StarRatingView starView = (StarRatingView) v;
            starView.setStarNumber(data.sellVolume);
        } else if (index == 9) {
            StarRatingView starView = (StarRatingView) v;
            starView.setStarNumber(data.netVolume);
        }
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, TradeTime item) {
        nameView.setText(item.name);
        codeView.setText(item.code);
    }

    @Override
    public void sortData(List<TradeTime> dataList, int sortColumnIndex, int sortType) {
        // A null list returns without sorting. Any other list is sorted in place.
        if (dataList == null) {
            return;
        }
        // Sorts the caller's list in place.
        Collections.sort(dataList, new LightSortComparator(this, sortColumnIndex, sortType));
    }

    /**
     * Any type outside the two constants has no title.
     */
    @Override
    public String getFragmentTitle(Context context) {
        if (mType == TYPE_UP) {
            return context.getString(R.string.market_l2_light_up_title);
        } else if (mType == TYPE_DOWN) {
            return context.getString(R.string.market_l2_light_down_title);
        }
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        // Widths are weights over 14 screen widths. Every column from index 5 on uses 3.5, so
        // adding titles widens the row. On a 1080 px screen, column 0 is (int)(4/14*1080) = 308
        // px.
        float ratio;
        switch (index) {
            case 0:
                ratio = 4f;
                break;
            case 1:
                ratio = 3f;
                break;
            case 2:
            case 3:
                ratio = 3.5f;
                break;
            case 4:
                ratio = 4f;
                break;
            default:
                // Column 5 and every later column use this weight. On a 1080 px screen, each of
                // them is 3.5/14*1080 = 270 px.
                ratio = 3.5f;
        }
        ratio = ratio / 14f;
        int width = (int) (ratio * ScreenUtils2.getScreenWidth(getContext()));
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getTextColor(Context context, int index) {
        // Every column starts in the base text color. Columns 1 and 2 are recolored by change in
        // updateView.
        return ContextCompat.getColor(context, R.color.market_stock_base_text_color);
    }
    /**
     * The default sort column is 2, the change rate column in updateView.
     */
    @Override
    public int getSortColumnIndex() {
        return 2;
    }

    @Override
    public void onItemClick(List<TradeTime> dataList, int position) {
        // The position indexes the list passed in.
        TradeTime item = dataList.get(position);
        gotoStockActivity(item.market, item.code);
    }
}
