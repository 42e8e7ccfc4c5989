/*
 * Shows one network check as a row. The title and description sit in a weighted column, and the
 * state label sits at the right in the accent colour.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardInternetBean;

/**
 * One item of the network safety test: what is checked, its description and its state.
 */
public class InternetTestCard extends BaseCardView<CardInternetBean> {
    private TextView mTitle;
    private TextView mDesc;
    private TextView mState;

    public InternetTestCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        LinearLayout left = column(row, 1);
        mTitle = text(left, 15, COLOR_TITLE);
        mDesc = text(left, 12, COLOR_TEXT);
        mState = text(row, 13, COLOR_ACCENT);
    }

    @Override
    protected void bind(CardInternetBean bean) {
        setText(mTitle, bean.getTitle());
        setText(mDesc, bean.getDesc());
        // The numeric state picks the label: 0 reads as still checking, any positive value as
        // safe, and any negative value, such as -1, as risky.
        setText(mState, bean.getState() == 0 ? "检测中" : bean.getState() > 0 ? "安全" : "有风险");
    }
}
