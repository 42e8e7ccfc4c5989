/*
 * Holds a LeftTextRightIconCard row. bindHolder passes CardLeftTextRightIconBean data to setData,
 * and onViewRecycled forwards to the card; each call is guarded by a null check on the stored
 * card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconBean;
import com.meizu.flyme.wallet.card.view.LeftTextRightIconCard;

public class CardLTextRIconViewHolder extends CardViewHolder {

    LeftTextRightIconCard card;

    public CardLTextRIconViewHolder(LeftTextRightIconCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Any bean that is not a CardLeftTextRightIconBean, null included, is ignored without a
        // cast.
        if (card != null && bean instanceof CardLeftTextRightIconBean) {
            card.setData((CardLeftTextRightIconBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null)
            card.onViewRecycled();
    }
}
