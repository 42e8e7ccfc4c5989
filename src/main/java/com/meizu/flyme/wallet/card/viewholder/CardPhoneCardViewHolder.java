/*
 * Connects a PhoneCardCard row to CardPhoneCardBean data. On bind, matching beans are forwarded to
 * setData, and recycling is relayed to the same card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardBean;
import com.meizu.flyme.wallet.card.view.PhoneCardCard;

public class CardPhoneCardViewHolder extends CardViewHolder {

    /**
     * Holds the PhoneCardCard passed to the constructor, which is the same object as the item
     * view.
     */
    PhoneCardCard creditCardCard;

    public CardPhoneCardViewHolder(PhoneCardCard itemView) {
        super(itemView);
        this.creditCardCard = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Null and beans that are not CardPhoneCardBean are ignored rather than cast.
        if (creditCardCard != null && bean instanceof CardPhoneCardBean) {
            creditCardCard.setData((CardPhoneCardBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(creditCardCard != null) {
            creditCardCard.onViewRecycled();
        }
    }
}
