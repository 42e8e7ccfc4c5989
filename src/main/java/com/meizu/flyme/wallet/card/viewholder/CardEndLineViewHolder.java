/*
 * Holds the EndLineCard row, which receives no data: bindHolder and onViewRecycled both do nothing
 * here.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.EndLineCard;

public class CardEndLineViewHolder extends CardViewHolder {

    public CardEndLineViewHolder(EndLineCard itemView) {
        super(itemView);
    }

    @Override
    public void bindHolder(CardBaseBean bean) {

    }

    @Override
    public void onViewRecycled() {

    }
}
