/*
 * Centers an icon, title and text line. bind shows the icon only for a nonzero resource id and
 * hides empty text lines.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardClearFinishBean;

/**
 * Top of the scan-finished page: the result and what was checked.
 */
public class ClearFinishTopCard extends BaseCardView<CardClearFinishBean> {
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mText;

    public ClearFinishTopCard(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = image(this, 64, 64);
        mTitle = text(this, 20, COLOR_TITLE);
        mText = text(this, 13, COLOR_TEXT);
    }

    @Override
    protected void bind(CardClearFinishBean bean) {
        // A resource id of 0 means no icon, so the view is set GONE. The image is set only for a
        // nonzero id, so a hidden icon keeps its old drawable.
        mIcon.setVisibility(bean.getIconRes() != 0 ? VISIBLE : GONE);
        if (bean.getIconRes() != 0) {
            mIcon.setImageResource(bean.getIconRes());
        }
        setText(mTitle, bean.getTitle());
        setText(mText, bean.getText());
    }
}
