/*
 * Forwards CardInternetBean data to an InternetTestCard row on bind and relays recycling to it.
 * The card is both the item view and the target of both calls.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardInternetBean;
import com.meizu.flyme.wallet.card.view.InternetTestCard;

public class CardInternetTestViewHolder extends CardViewHolder {

    InternetTestCard card;

    public CardInternetTestViewHolder(InternetTestCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The type check guards the cast: other beans and null are ignored silently, with no log
        // or error.
        if (card != null && bean instanceof CardInternetBean) {
            card.setData((CardInternetBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
