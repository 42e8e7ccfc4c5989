/*
 * Connects a SettingItemCard row to CardSettingItemBean data. bindHolder casts and forwards
 * matching beans, and onViewRecycled forwards the recycle event to the same card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemBean;
import com.meizu.flyme.wallet.card.view.SettingItemCard;

public class CardSettingItemViewHolder extends CardViewHolder {

    SettingItemCard card;

    public CardSettingItemViewHolder(SettingItemCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The instanceof test keeps the cast from throwing; null or other bean types do nothing.
        if (card != null && bean instanceof CardSettingItemBean) {
            card.setData((CardSettingItemBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
