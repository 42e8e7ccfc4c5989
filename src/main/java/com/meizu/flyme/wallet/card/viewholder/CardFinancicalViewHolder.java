/*
 * Connects a FinancialCard row to CardFinancialBean data. Matching beans go to setData on bind,
 * and the recycle callback goes to the same card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialBean;
import com.meizu.flyme.wallet.card.view.FinancialCard;

public class CardFinancicalViewHolder extends CardViewHolder {

    FinancialCard card;

    public CardFinancicalViewHolder(FinancialCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Only a CardFinancialBean is cast and passed on; anything else, null included, leaves
        // setData uncalled.
        if (card != null && bean instanceof CardFinancialBean) {
            card.setData((CardFinancialBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
