/*
 * Forwards a CardMultiStatusBannerListBean to the MultiStatusCard row on bind and relays the
 * recycle event to it. The card is kept in a field set by the constructor.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerListBean;
import com.meizu.flyme.wallet.card.view.MultiStatusCard;

public class CardMultiStatusViewHolder extends CardViewHolder {

    MultiStatusCard card;

    public CardMultiStatusViewHolder(MultiStatusCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Beans of other types and null fail instanceof and are not bound, so a mismatched item
        // cannot throw ClassCastException here.
        if (card != null && bean instanceof CardMultiStatusBannerListBean) {
            card.setData((CardMultiStatusBannerListBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null)
            card.onViewRecycled();
    }
}
