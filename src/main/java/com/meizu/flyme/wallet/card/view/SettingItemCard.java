package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.content.Intent;
import com.meizu.flyme.wallet.card.bean.CardSettingItemBean;
import com.meizu.flyme.wallet.card.widget.SettingItemView;

/**
 * A settings row: a SettingItemView with the bean's title, right text, line, arrow and red dot; a click opens its intent or link.
 */
public class SettingItemCard extends BaseCardView<CardSettingItemBean> {
    private SettingItemView mItem;

    public SettingItemCard(Context context) {
        super(context);
        setPadding(0, 0, 0, 0);
        mItem = new SettingItemView(context);
        addView(mItem);
    }

    @Override
    protected void bind(CardSettingItemBean bean) {
        mItem.setTitle(bean.getTitle());
        mItem.setRightText(bean.getText());
        mItem.setShowLine(bean.isShowLine());
        mItem.setShowRightIcon(bean.isShowArrow());
        mItem.setShowRedDot(bean.isShowRedDot());
        if (bean.getIntent() != null) {
            setOnClickListener(v -> {
                Intent intent = new Intent(bean.getIntent());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            });
        }
    }
}
