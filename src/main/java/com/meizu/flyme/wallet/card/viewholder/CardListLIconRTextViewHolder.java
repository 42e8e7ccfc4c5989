/*
 * Binds CardLeftIconRightTextBean data to a ListLeftIconRightText row and forwards recycling to
 * it. It stores the card, which the superclass also receives as the item view.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextBean;
import com.meizu.flyme.wallet.card.view.ListLeftIconRightText;

public class CardListLIconRTextViewHolder extends CardViewHolder {

    ListLeftIconRightText card;

    public CardListLIconRTextViewHolder(ListLeftIconRightText itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Only a CardLeftIconRightTextBean is cast; null and other bean types skip setData.
        if (card != null && bean instanceof CardLeftIconRightTextBean) {
            card.setData((CardLeftIconRightTextBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        // Without braces, the null check covers just this call.
        if(card != null)
            card.onViewRecycled();
    }
}
