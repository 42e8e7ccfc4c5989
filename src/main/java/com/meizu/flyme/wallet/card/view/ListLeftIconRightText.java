/*
 * Builds a list row from left to right: a 40 by 40 icon, a weighted middle column with title and
 * text, and a button view at the end. bind sets the icon and the three texts, including the
 * button's label.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextBean;

/**
 * A list row: icon on the left, title and text, and a button text on the right.
 */
public class ListLeftIconRightText extends BaseCardView<CardLeftIconRightTextBean> {
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mText;
    private TextView mBtn;

    public ListLeftIconRightText(Context context) {
        super(context);
        LinearLayout row = row(this);
        mIcon = image(row, 40, 40);
        LinearLayout mid = column(row, 1);
        mTitle = text(mid, 15, COLOR_TITLE);
        mText = text(mid, 12, COLOR_TEXT);
        // The button is a text view made by the base class's button helper, so bind only needs to
        // set its label.
        mBtn = button(row);
    }

    @Override
    protected void bind(CardLeftIconRightTextBean bean) {
        load(bean.getIcon(), mIcon);
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
        setText(mBtn, bean.getBtnText());
    }
}
