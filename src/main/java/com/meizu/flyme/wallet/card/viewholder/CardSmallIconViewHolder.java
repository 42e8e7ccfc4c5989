/*
 * Binds a CardSmallIconBean to its SmallIconCard view, ignoring beans of any other type, and
 * passes recycle events on to the card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconBean;
import com.meizu.flyme.wallet.card.view.SmallIconCard;

public class CardSmallIconViewHolder extends CardViewHolder {

    SmallIconCard card;

    public CardSmallIconViewHolder(SmallIconCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean data) {
        if(card==null)return;
        // A bean of another type leaves the card showing whatever it was last bound to.
        if(data instanceof CardSmallIconBean){
            card.setData((CardSmallIconBean) data);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card!=null){
            card.onViewRecycled();
        }
    }
}
