/*
 * Binds a CardSmallIconListBean to its SmallIconListCard view, ignoring beans of any other type,
 * and passes recycle events on to the card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconListBean;
import com.meizu.flyme.wallet.card.view.SmallIconListCard;

public class CardSmallIconListViewHolder extends CardViewHolder {

    /**
     * Same object as itemView, kept with its concrete type so setData and onViewRecycled need no
     * cast.
     */
    SmallIconListCard card;

    public CardSmallIconListViewHolder(SmallIconListCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean data) {
        if(card==null)return;
        if(data instanceof CardSmallIconListBean){
            card.setData((CardSmallIconListBean) data);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card!=null){
            card.onViewRecycled();
        }
    }
}
