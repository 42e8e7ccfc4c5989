/*
 * Binds a CardGameListBean to the CardGameWrapperCard row it holds and passes onViewRecycled on to
 * that card. The card is the same object as the item view.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardGameListBean;
import com.meizu.flyme.wallet.card.view.CardGameWrapperCard;

public class CardGameViewHolder extends CardViewHolder {

    CardGameWrapperCard card;

    public CardGameViewHolder(CardGameWrapperCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // A bean of another type, or null, fails instanceof and is not bound.
        if (card != null && bean instanceof CardGameListBean) {
            card.setData((CardGameListBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if (card != null) {
            card.onViewRecycled();
        }
    }
}
