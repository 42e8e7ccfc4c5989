/*
 * Lays out a title and text in a column that takes the spare width, with a 44 by 44 icon at the
 * row's right end. bind fills all three from the bean.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconBean;

/**
 * A cell with title and text on the left and an icon on the right.
 */
public class LeftTextRightIconCard extends BaseCardView<CardLeftTextRightIconBean> {
    private TextView mTitle;
    private TextView mText;
    private ImageView mIcon;

    public LeftTextRightIconCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        // Weight 1 gives the text column the width the icon leaves, which keeps the icon at the
        // row's end.
        LinearLayout left = column(row, 1);
        mTitle = text(left, 15, COLOR_TITLE);
        mText = text(left, 12, COLOR_TEXT);
        mIcon = image(row, 44, 44);
    }

    @Override
    protected void bind(CardLeftTextRightIconBean bean) {
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
        load(bean.getIcon(), mIcon);
    }
}
