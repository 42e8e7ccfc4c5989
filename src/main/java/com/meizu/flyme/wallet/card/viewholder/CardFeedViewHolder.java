/*
 * Binds CardFeedBean data to a FeedCard row and relays recycling to it, keeping the card that also
 * serves as the item view.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.view.FeedCard;

public class CardFeedViewHolder extends CardViewHolder {

    FeedCard card;

    public CardFeedViewHolder(FeedCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Null or any other bean type is ignored rather than cast, so binding never throws on a
        // mismatched item.
        if (card != null && bean instanceof CardFeedBean) {
            card.setData((CardFeedBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
