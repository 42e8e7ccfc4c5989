/*
 * Shows a section header as one row. The left text takes the spare width in bold at size 17, and
 * the right text sits at the end at size 13. bind sets only the two texts.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardTitleBean;

/**
 * A card title: left text in bold, right text as a link.
 */
public class TitleLayoutCard extends BaseCardView<CardTitleBean> {
    private TextView mLeft;
    private TextView mRight;

    public TitleLayoutCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        mLeft = text(column(row, 1), 17, COLOR_TITLE);
        // Bold is applied once here because bind never changes the typeface.
        mLeft.setTypeface(null, Typeface.BOLD);
        mRight = text(row, 13, COLOR_TEXT);
    }

    @Override
    protected void bind(CardTitleBean bean) {
        setText(mLeft, bean.getLeftText());
        setText(mRight, bean.getRightText());
    }
}
