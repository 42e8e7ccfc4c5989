/*
 * Forwards CardRiskBean data to a RiskTipCard row on bind and relays recycling to the same card,
 * which is stored by the constructor.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.view.RiskTipCard;

public class CardRiskTipViewHolder extends CardViewHolder {

    RiskTipCard card;

    public CardRiskTipViewHolder(RiskTipCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Other bean types and null are ignored instead of cast, so no ClassCastException can come
        // from binding.
        if (card != null && bean instanceof CardRiskBean) {
            card.setData((CardRiskBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null)
            card.onViewRecycled();
    }
}
