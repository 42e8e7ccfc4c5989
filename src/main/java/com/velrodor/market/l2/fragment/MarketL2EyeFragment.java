/*
 * Lists stocks for one of two Level-2 modes, attack or retreat, chosen when newInstance is called.
 * Both the first load and pull-to-refresh go through refreshData. It skips the call while
 * mIsRequesting is set and otherwise asks LevelTwoDataLoader for type 0 or 1, with results going
 * to EyeDataCallback. Column widths are fixed fractions of the screen width. Cells show price,
 * change rate, rank and two valuation numbers, and tapping a row opens that stock.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.util.ScreenUtils2;
import com.velrodor.market.level2.LevelTwoDataLoader;
import com.velrodor.market.l2.model.StockIndex;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.upstocksdk.R;

import java.util.Collections;
import java.util.List;

public class MarketL2EyeFragment extends MarketL2BaseFragment<StockIndex> {
    public static final int TYPE_ATTACK = 0;
    public static final int TYPE_RETREAT = 1;

    /**
     * Set only through newInstance; it defaults to TYPE_ATTACK (0) otherwise.
     */
    private int mType;

    public static MarketL2EyeFragment newInstance(int type) {
        MarketL2EyeFragment fragment = new MarketL2EyeFragment();
        fragment.mType = type;
        return fragment;
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        float ratio;
        switch (index) {
            case 0:
                ratio = 4f;
                break;
            case 1:
            case 2:
                ratio = 3.5f;
                break;
            case 3:
                ratio = 2.5f;
                break;
            case 5:
                ratio = 3.5f;
                break;
            default:
                ratio = 3f;
        }
        ratio = ratio / 13.5f;
        int width = (int) (ratio * ScreenUtils2.getScreenWidth(getContext()));
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getTextColor(Context context, int index) {
        // Rank and the index-4 column take the mode colour: rise for attack, fall for retreat.
        // Other columns return 0 and rely on updateView to set their colour.
        if (index == 3 || index == 4) {
            return mType == TYPE_ATTACK ? MarketFormatter.getRiseColor(context) : MarketFormatter.getFallColor(context);
        }
        return 0;
    }

    @Override
    public void startRefreshData() {
        refreshData(null);
    }

    /**
     * refreshView is null for startRefreshData and the pulled view for pull-down, and it is passed
     * to the callback. The flag is not cleared here.
     */
    private void refreshData(final UPPullToRefreshBase refreshView) {
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        // Any type other than TYPE_ATTACK loads type 1.
        int type = mType == TYPE_ATTACK ? 0 : 1;
        LevelTwoDataLoader.loadLevelTwoData(getContext(), type, new EyeDataCallback(this, refreshView));
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        refreshData(refreshView);
    }

    @Override
    public String getFragmentTitle(Context context) {
        if (mType == TYPE_ATTACK) {
            return context.getString(R.string.market_l2_eye_attack_title);
        } else if (mType == TYPE_RETREAT) {
            return context.getString(R.string.market_l2_eye_retreat_title);
        }
        // An unknown type has no title.
        return null;
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.market_l2_eye_list_titles);
    }

    /**
     * Price and change rate are coloured by the sign of change, and price uses the item's own
     * precision. Rank prints as an integer, the index-4 value with no decimals, and peValue with
     * two decimals. A peValue of 0 or below gets the fall colour, so 0 shows as fall.
     */
    @Override
    public void updateView(View v, int index, StockIndex data) {
        TextView textView = (TextView) v;
        Context context = getContext();
        if (index == 1) {
            textView.setText(NumberFormatUtil.format(data.price, data.precision));
            textView.setTextColor(MarketFormatter.getChangeColor(context, data.change));
        } else if (index == 2) {
            textView.setText(MarketFormatter.formatPercentWithReference(data.changeRate, data.change));
            textView.setTextColor(MarketFormatter.getChangeColor(context, data.change));
        } else if (index == 3) {
            textView.setText(String.valueOf(data.rank));
        } else if (index == 4) {
            textView.setText(NumberFormatUtil.format(data.pbValue, 0));
        } else if (index == 5) {
            textView.setTextColor(data.peValue > 0 ? MarketFormatter.getRiseColor(context) : MarketFormatter.getFallColor(context));
            textView.setText(NumberFormatUtil.format(data.peValue, 2));
        }
    }

    @Override
    public void updateFixedView(TextView nameView, TextView codeView, StockIndex item) {
        nameView.setText(item.name);
        codeView.setText(item.code);
    }

    @Override
    public void sortData(List<StockIndex> dataList, int sortColumnIndex, int sortType) {
        // Sorts in place, which setDataList relies on before it shows the list.
        if (dataList == null) {
            return;
        }
        Collections.sort(dataList, new EyeComparator(this, sortColumnIndex, sortType));
    }

    @Override
    public int getSortColumnIndex() {
        // Starts sorted by the change-rate column, descending.
        return 2;
    }

    @Override
    public void onItemClick(List<StockIndex> dataList, int position) {
        StockIndex item = dataList.get(position);
        gotoStockActivity(item.market, item.code);
    }
}
