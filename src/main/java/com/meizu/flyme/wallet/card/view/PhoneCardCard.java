/*
 * Lays out a phone-service offer as a row: a 44 by 44 icon, a weighted column with name and
 * description, and a button at the end. bind sets the icon and all three texts.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardBean;

/**
 * A phone-service offer: icon, name, description and its button.
 */
public class PhoneCardCard extends BaseCardView<CardPhoneCardBean> {
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mText;
    private TextView mBtn;

    public PhoneCardCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        mIcon = image(row, 44, 44);
        // Weight 1 makes the middle column take the width that the icon and button leave, so the
        // button stays at the row's end.
        LinearLayout mid = column(row, 1);
        mTitle = text(mid, 15, COLOR_TITLE);
        mText = text(mid, 12, COLOR_TEXT);
        mBtn = button(row);
    }

    @Override
    protected void bind(CardPhoneCardBean bean) {
        load(bean.getIcon(), mIcon);
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
        setText(mBtn, bean.getBtnText());
    }
}
