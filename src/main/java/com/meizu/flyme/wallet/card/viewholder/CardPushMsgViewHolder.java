/*
 * Binds MessageBean data, imported from the module package rather than the card bean package, to a
 * PushMsgCard row and relays recycling to that card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.PushMsgCard;
import com.meizu.flyme.wallet.module.MessageBean;

public class CardPushMsgViewHolder extends CardViewHolder {
    PushMsgCard card;

    public CardPushMsgViewHolder(PushMsgCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Only a MessageBean reaches setData; other beans and null are skipped.
        if (card != null && bean instanceof MessageBean) {
            card.setData((MessageBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if (card != null) {
            card.onViewRecycled();
        }
    }
}
