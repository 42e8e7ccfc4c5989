/*
 * Binds CardClearFinishBean data to the ClearFinishTopCard row it wraps and passes onViewRecycled
 * through to that card, checking the card reference before each call.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardClearFinishBean;
import com.meizu.flyme.wallet.card.view.ClearFinishTopCard;

public class CardClearFinishTopViewHolder extends CardViewHolder {

    ClearFinishTopCard card;

    public CardClearFinishTopViewHolder(ClearFinishTopCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // A bean of any other type, or null, is skipped rather than cast, so a mismatched item
        // cannot throw ClassCastException here.
        if (card != null && bean instanceof CardClearFinishBean) {
            card.setData((CardClearFinishBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
