/*
 * Row view for a Level2 strategy list. onFinishInflate looks up seven child TextViews by id once
 * the layout is inflated, and bind fills them from a StrategyStock. bind therefore works only on a
 * view inflated from a layout holding those ids. Amplitude and change are formatted and colored
 * through MarketFormatter, and the status column shows established or not established from one of
 * the stock's flags.
 */
package com.velrodor.market.l2.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.market.l2.model.StrategyStock;
import com.velrodor.market.util.MarketFormatter;
import com.velrodor.upstocksdk.R;

/**
 * Level2策略列表条目视图
 */
public class MarketL2StrategyItemView extends LinearLayout {

    private TextView nameView;
    private TextView codeView;
    private TextView maxChangeView;
    private TextView changeView;
    private TextView dateView;
    private TextView timeView;
    private TextView statusView;

    public MarketL2StrategyItemView(Context context) {
        super(context);
    }

    public MarketL2StrategyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketL2StrategyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The type picks which of the stock's flags drives the status column; it is passed straight to
     * getFlag.
     */
    public void bind(int type, StrategyStock stock) {
        Context context = getContext();

        nameView.setText(stock.name);
        codeView.setText(stock.code);

        // -1 marks an absent amplitude and shows "--" in the neutral color. Any other value,
        // including 0, is formatted as a percent.
        if(stock.amplitude == -1) {
            maxChangeView.setText("--");
            maxChangeView.setTextColor(MarketFormatter.getEqualColor(context));
        } else {
            // Amplitude is passed as both the value and its reference, so the sign used for the
            // text comes from the amplitude itself.
            maxChangeView.setText(MarketFormatter.formatPercentWithReference(stock.amplitude, stock.amplitude));
            maxChangeView.setTextColor(MarketFormatter.getChangeColor(context, stock.amplitude));
        }
        // The text shows changeRate with change as its reference, and the color is taken from
        // change, not changeRate.
        changeView.setText(MarketFormatter.formatPercentWithReference(stock.changeRate, stock.change));
        changeView.setTextColor(MarketFormatter.getChangeColor(context, stock.change));
        dateView.setText(stock.date);
        timeView.setText(stock.time);

        // 状态值为2表示策略成立
        int value = stock.getFlag(type);
        // Only flag value 2 counts as established; 0, 1 or any other value shows the
        // not-established color and text.
        statusView.setTextColor(ContextCompat.getColor(context, value == 2 ? R.color.market_l2_strategy_established_color : R.color.market_l2_strategy_not_established_color));
        statusView.setText(value == 2 ? R.string.market_l2_strategy_status_established : R.string.market_l2_strategy_status_not_established);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once inflation finishes; calling bind before this would dereference null views.
        nameView = (TextView) findViewById(R.id.market_l2_strategy_item_name);
        codeView = (TextView) findViewById(R.id.market_l2_strategy_item_code);
        maxChangeView = (TextView) findViewById(R.id.market_l2_strategy_item_max_change);
        changeView = (TextView) findViewById(R.id.market_l2_strategy_item_change);
        dateView = (TextView) findViewById(R.id.market_l2_strategy_item_date);
        timeView = (TextView) findViewById(R.id.market_l2_strategy_item_time);
        statusView = (TextView) findViewById(R.id.market_l2_strategy_item_status);
    }
}
