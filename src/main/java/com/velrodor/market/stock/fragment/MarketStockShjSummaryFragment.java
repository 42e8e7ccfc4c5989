/*
 * Shows a fixed summary table for three precious-metal contracts, built entirely from string-array
 * resources plus the contract's name. initWithData fills fourteen title rows from one array, then
 * picks a value array by matching the contract code exactly. No data is requested, so both refresh
 * methods do nothing.
 */
package com.velrodor.market.stock.fragment;

import android.view.View;
import android.widget.TextView;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.upstocksdk.R;

/**
 * 上海金的 摘要
 */
public class MarketStockShjSummaryFragment extends MarketBaseFragment {
    /**
     * Both arrays hold fourteen views in row order, and each title and value resource array needs
     * at least fourteen entries.
     */
    private TextView[] mTvTitles;
    private TextView [] mTvValues;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.market_stock_summary_shj_fragment;
    }

    @Override
    public void initView(View view) {
        mTvTitles = new TextView[]{
                (TextView) view.findViewById(R.id.title_1),
                (TextView) view.findViewById(R.id.title_2),
                (TextView) view.findViewById(R.id.title_3),
                (TextView) view.findViewById(R.id.title_4),
                (TextView) view.findViewById(R.id.title_5),
                (TextView) view.findViewById(R.id.title_6),
                (TextView) view.findViewById(R.id.title_7),
                (TextView) view.findViewById(R.id.title_8),
                (TextView) view.findViewById(R.id.title_9),
                (TextView) view.findViewById(R.id.title_10),
                (TextView) view.findViewById(R.id.title_11),
                (TextView) view.findViewById(R.id.title_12),
                (TextView) view.findViewById(R.id.title_13),
                (TextView) view.findViewById(R.id.title_14)
        };
        mTvValues = new TextView[] {
                (TextView) view.findViewById(R.id.value_1),
                (TextView) view.findViewById(R.id.value_2),
                (TextView) view.findViewById(R.id.value_3),
                (TextView) view.findViewById(R.id.value_4),
                (TextView) view.findViewById(R.id.value_5),
                (TextView) view.findViewById(R.id.value_6),
                (TextView) view.findViewById(R.id.value_7),
                (TextView) view.findViewById(R.id.value_8),
                (TextView) view.findViewById(R.id.value_9),
                (TextView) view.findViewById(R.id.value_10),
                (TextView) view.findViewById(R.id.value_11),
                (TextView) view.findViewById(R.id.value_12),
                (TextView) view.findViewById(R.id.value_13),
                (TextView) view.findViewById(R.id.value_14)
        };
    }

    @Override
    public void startRefreshData() {
        // no-op
    }

    @Override
    public void stopRefreshData() {
        // no-op
    }

    @Override
    public void initWithData(View view, UPMarketData data) {
        // Titles are set first and for every code, so an unknown code still gets its titles.
        CharSequence [] titles = getResources().getStringArray(R.array.market_stock_summary_shj_titles);
        for (int i = 0; i < mTvTitles.length; i++) {
            mTvTitles[i].setText(titles[i]);
        }

        CharSequence [] values;
        // Codes are matched exactly and case-sensitively; any other code returns here and leaves
        // all value rows with their layout text.
        if ("Au(T+D)".equals(data.code)) {
            values = getResources().getStringArray(R.array.market_stock_summary_shj_values_1);
        } else if ("mAu(T+D)".equals(data.code)) {
            values = getResources().getStringArray(R.array.market_stock_summary_shj_values_2);
        } else if ("Ag(T+D)".equals(data.code)) {
            values = getResources().getStringArray(R.array.market_stock_summary_shj_values_3);
        } else {
            return;
        }

        for (int i = 0; i < mTvValues.length; i++) {
            // Row 0 always shows the contract's name from the data, so entry 0 of the chosen value
            // array is never displayed.
            if (i == 0) {
                mTvValues[0].setText(data.name);
            } else {
                mTvValues[i].setText(values[i]);
            }
        }
    }
}
