/*
 * Stacks a title, a cover picture of height 180 and a line of text in one column, built once in
 * the constructor. bind only swaps their content, so one view can be reused for many items.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardBaiduVideoBean;

/**
 * A content-feed video item: title over its cover picture.
 */
public class VideoCard extends BaseCardView<CardBaiduVideoBean> {
    private TextView mTitle;
    private ImageView mImage;
    private TextView mText;

    public VideoCard(Context context) {
        super(context);
        mTitle = text(this, 16, COLOR_TITLE);
        mImage = image(this, 0, 180);
        mText = text(this, 12, COLOR_TEXT);
    }

    @Override
    protected void bind(CardBaiduVideoBean bean) {
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
        load(bean.getImage(), mImage);
    }
}
