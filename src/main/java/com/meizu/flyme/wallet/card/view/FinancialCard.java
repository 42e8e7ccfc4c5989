/*
 * Shows a financial product in two equal weighted columns. The left column stacks the rate and its
 * label, and the right column holds the product title and description. bind sets only text, with
 * no picture.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardFinancialBean;

/**
 * A financial product: its rate in large type, the rate's label, the product name and description.
 */
public class FinancialCard extends BaseCardView<CardFinancialBean> {
    private TextView mRate;
    private TextView mRateText;
    private TextView mTitle;
    private TextView mText;

    public FinancialCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        LinearLayout left = column(row, 1);
        // The rate uses its own fixed colour and the largest size here, 22, instead of the shared
        // title colour.
        mRate = text(left, 22, 0xFFE5412D);
        mRateText = text(left, 11, COLOR_TEXT);
        LinearLayout right = column(row, 1);
        mTitle = text(right, 15, COLOR_TITLE);
        mText = text(right, 12, COLOR_TEXT);
    }

    @Override
    protected void bind(CardFinancialBean bean) {
        setText(mRate, bean.getRate());
        setText(mRateText, bean.getRateText());
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
    }
}
