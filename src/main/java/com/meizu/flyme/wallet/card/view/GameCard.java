/*
 * Shows a game as a centred column of a 56 by 56 icon, its name and a one-line text, all filled by
 * bind from the bean.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardGameBean;

/**
 * One mini game: icon, name and one line about it; a click starts the game.
 */
public class GameCard extends BaseCardView<CardGameBean> {
    private ImageView mIcon;
    private TextView mText1;
    private TextView mText2;

    public GameCard(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = image(this, 56, 56);
        mText1 = text(this, 13, COLOR_TITLE);
        mText2 = text(this, 11, COLOR_TEXT);
    }

    @Override
    protected void bind(CardGameBean bean) {
        load(bean.getIcon(), mIcon);
        setText(mText1, bean.getText1());
        setText(mText2, bean.getText2());
    }

    /**
     * Lets a caller change the name's size after construction. The new size stays until this is
     * called again, because bind sets only the text, never the size.
     */
    public void setText1Size(int sp) {
        mText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
