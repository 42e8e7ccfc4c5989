/*
 * Shows one entry as a centred 36 by 36 icon over a line of text, both set by bind from the bean.
 * SmallIconListCard creates one of these for each grid cell.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardSmallIconBean;

/**
 * A small icon entry: icon over its name.
 */
public class SmallIconCard extends BaseCardView<CardSmallIconBean> {
    private ImageView mIcon;
    private TextView mText;

    public SmallIconCard(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = image(this, 36, 36);
        mText = text(this, 12, COLOR_TITLE);
    }

    @Override
    protected void bind(CardSmallIconBean bean) {
        load(bean.getIcon(), mIcon);
        setText(mText, bean.getText());
    }
}
