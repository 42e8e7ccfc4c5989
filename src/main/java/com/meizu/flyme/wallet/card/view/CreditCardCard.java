/*
 * Shows one credit-card entry as a centred column of icon, title and text. The constructor builds
 * these views once, and bind fills them from the bean each time the card gets new data.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardCreditCardBean;

/**
 * An icon-above-text cell.
 */
public class CreditCardCard extends BaseCardView<CardCreditCardBean> {
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mText;

    public CreditCardCard(Context context) {
        super(context);
        // Centring horizontally lines up the three stacked views on one axis: a 36 by 36 icon,
        // then two texts of different sizes and colours.
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = image(this, 36, 36);
        mTitle = text(this, 14, COLOR_TITLE);
        mText = text(this, 11, COLOR_TEXT);
    }

    @Override
    protected void bind(CardCreditCardBean bean) {
        load(bean.getIcon(), mIcon);
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
    }
}
