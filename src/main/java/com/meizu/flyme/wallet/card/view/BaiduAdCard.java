/*
 * Stacks a title, a full-width 160dp image and a text line. bind fills them and hides empty text
 * lines; clicks come from the base card link.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardBaiduAdBean;

/**
 * A content-feed ad item: title, picture and source line.
 */
public class BaiduAdCard extends BaseCardView<CardBaiduAdBean> {
    private TextView mTitle;
    private ImageView mImage;
    private TextView mText;

    public BaiduAdCard(Context context) {
        super(context);
        mTitle = text(this, 16, COLOR_TITLE);
        // A width of 0 makes image() use MATCH_PARENT.
        mImage = image(this, 0, 160);
        mText = text(this, 12, COLOR_TEXT);
    }

    @Override
    protected void bind(CardBaiduAdBean bean) {
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
        load(bean.getImage(), mImage);
    }
}
