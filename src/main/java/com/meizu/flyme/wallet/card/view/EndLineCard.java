/*
 * Draws a fixed end-of-list line. The text is set once in the constructor and never changes, so
 * bind has nothing to do and ignores its bean.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;

/**
 * The end mark of a list.
 */
public class EndLineCard extends BaseCardView<CardBaseBean> {
    private TextView mText;

    public EndLineCard(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mText = text(this, 12, COLOR_TEXT);
        mText.setText("—— 已经到底了 ——");
    }

    @Override
    protected void bind(CardBaseBean bean) {
    }
}
