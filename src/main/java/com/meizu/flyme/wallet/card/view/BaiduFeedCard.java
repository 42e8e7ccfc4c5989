/*
 * Lays out a row with a weighted text column on the left and a fixed 110x74dp image on the right.
 * bind fills both texts and loads the bean's single image.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardBaiduFeedBean;

/**
 * A content-feed news item with one picture.
 */
public class BaiduFeedCard extends BaseCardView<CardBaiduFeedBean> {
    private TextView mTitle;
    private TextView mText;
    private ImageView mImage;

    public BaiduFeedCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        // Weight 1 with zero width lets the text column take all the width the image leaves.
        LinearLayout left = column(row, 1);
        mTitle = text(left, 16, COLOR_TITLE);
        mText = text(left, 12, COLOR_TEXT);
        mImage = image(row, 110, 74);
    }

    @Override
    protected void bind(CardBaiduFeedBean bean) {
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
        load(bean.getImage(), mImage);
    }
}
