/*
 * Stacks a title, a row of three images and a text line. bind loads image, image2 and image3 into
 * the three slots in that order.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardBaiduThreeImgFeedBean;

/**
 * A content-feed news item with three pictures.
 */
public class BaiduFeedThreeImageCard extends BaseCardView<CardBaiduThreeImgFeedBean> {
    private TextView mTitle;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private TextView mText;

    public BaiduFeedThreeImageCard(Context context) {
        super(context);
        mTitle = text(this, 16, COLOR_TITLE);
        LinearLayout row = row(this);
        // Each image sits in its own weight-1 column and fills it at width 0, so the three split
        // the row evenly at any screen width.
        mImage1 = image(column(row, 1), 0, 74);
        mImage2 = image(column(row, 1), 0, 74);
        mImage3 = image(column(row, 1), 0, 74);
        mText = text(this, 12, COLOR_TEXT);
    }

    @Override
    protected void bind(CardBaiduThreeImgFeedBean bean) {
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
        load(bean.getImage(), mImage1);
        load(bean.getImage2(), mImage2);
        load(bean.getImage3(), mImage3);
    }
}
