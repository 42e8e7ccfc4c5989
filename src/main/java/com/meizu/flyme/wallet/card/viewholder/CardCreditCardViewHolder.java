/*
 * Connects a CreditCardCard row to CardCreditCardBean data. bindHolder forwards matching beans to
 * setData, and onViewRecycled forwards the recycle event; both go through the field set in the
 * constructor.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardBean;
import com.meizu.flyme.wallet.card.view.CreditCardCard;

public class CardCreditCardViewHolder extends CardViewHolder {

    CreditCardCard creditCardCard;

    public CardCreditCardViewHolder(CreditCardCard itemView) {
        super(itemView);
        this.creditCardCard = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The instanceof check makes binding do nothing for null or for beans of other card types.
        if (creditCardCard != null && bean instanceof CardCreditCardBean) {
            creditCardCard.setData((CardCreditCardBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(creditCardCard != null) {
            // The null check only matters if the constructor received null.
            creditCardCard.onViewRecycled();
        }
    }
}
