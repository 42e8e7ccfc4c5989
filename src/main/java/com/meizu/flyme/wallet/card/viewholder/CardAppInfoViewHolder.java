/*
 * Binds CardBlackAppBean data to an AppInfoCard row. The card is also the item view, and it is
 * kept in a typed field so binding and recycling can reach it without a cast.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardBlackAppBean;
import com.meizu.flyme.wallet.card.view.AppInfoCard;

public class CardAppInfoViewHolder extends CardViewHolder {

    AppInfoCard card;

    public CardAppInfoViewHolder(AppInfoCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Only a CardBlackAppBean is forwarded; any other bean type, including null, is skipped
        // without error.
        if (card != null && bean instanceof CardBlackAppBean) {
            card.setData((CardBlackAppBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
