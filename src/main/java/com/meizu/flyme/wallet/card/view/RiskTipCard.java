/*
 * Builds one row of an icon, a weighted title and subtitle column, and a button. bind then sets
 * the texts, per-bean colours with shared defaults, the icon, and a click that starts the bean's
 * intent.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;

/**
 * A security risk tip: title and sub title in their colours, and a button that opens the check.
 */
public class RiskTipCard extends BaseCardView<CardRiskBean> {
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mBtn;

    public RiskTipCard(Context context) {
        super(context);
        LinearLayout row = row(this);
        mIcon = image(row, 40, 40);
        LinearLayout mid = column(row, 1);
        mTitle = text(mid, 15, COLOR_TITLE);
        mSubtitle = text(mid, 12, COLOR_TEXT);
        mBtn = button(row);
    }

    @Override
    protected void bind(CardRiskBean bean) {
        // A picture description takes priority over a resource id. When there is neither, the icon
        // keeps whatever it showed before.
        if (bean.getImageInfo() != null) {
            load(bean.getImageInfo(), mIcon);
        } else if (bean.getIcon() != 0) {
            mIcon.setImageResource(bean.getIcon());
        }
        setText(mTitle, bean.getTitle());
        mTitle.setTextColor(parseColor(bean.getTitleColor(), COLOR_TITLE));
        setText(mSubtitle, bean.getSubtitle());
        mSubtitle.setTextColor(parseColor(bean.getSubtitleColor(), COLOR_TEXT));
        setText(mBtn, bean.getButtonText());
        mBtn.getBackground().setTint(parseColor(bean.getButtonColor(), COLOR_ACCENT));
        if (bean.getIntent() != null) {
            setOnClickListener(v -> {
                // The intent is copied so the added flag does not alter the bean's own intent.
                // FLAG_ACTIVITY_NEW_TASK lets the view's context start it even when that context
                // is not an activity.
                Intent intent = new Intent(bean.getIntent());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            });
        }
    }
}
