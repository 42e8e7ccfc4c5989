/*
 * Lays out a news item as one row. A weighted left column holds the title and source text, and a
 * fixed-size picture sits at the right. bind copies the bean's title, text and image into them.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;

/**
 * A news card: title and source on the left, one picture on the right.
 */
public class FeedCard extends BaseCardView<CardFeedBean> {
    private TextView mTitle;
    private TextView mText;
    private ImageView mImage;

    public FeedCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        // Weight 1 lets the text column take whatever width the 110 by 74 picture leaves over.
        LinearLayout left = column(row, 1);
        mTitle = text(left, 16, COLOR_TITLE);
        mText = text(left, 12, COLOR_TEXT);
        mImage = image(row, 110, 74);
    }

    @Override
    protected void bind(CardFeedBean bean) {
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
        load(bean.getImage(), mImage);
    }
}
