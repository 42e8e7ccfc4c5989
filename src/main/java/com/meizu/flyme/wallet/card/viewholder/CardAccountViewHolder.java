/*
 * Binds account data to an AccountCard row. The card passed in serves as the holder's item view
 * and also receives the setData and onViewRecycled calls.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardAccountBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.AccountCard;

public class CardAccountViewHolder extends CardViewHolder {

    AccountCard card;

    public CardAccountViewHolder(AccountCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // A bean of any other type, or null, fails the instanceof test, so setData is not called.
        if (card != null && bean instanceof CardAccountBean) {
            card.setData((CardAccountBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
