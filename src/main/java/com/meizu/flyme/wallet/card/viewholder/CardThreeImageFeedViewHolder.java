/*
 * Binds a CardThreeImageFeedBean to its FeedThreeImageCard view, ignoring beans of any other type,
 * and passes recycle events on to the card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.view.FeedThreeImageCard;

public class CardThreeImageFeedViewHolder extends CardViewHolder {

    /**
     * Same object as itemView, kept with its concrete type so setData needs no cast.
     */
    FeedThreeImageCard card;

    public CardThreeImageFeedViewHolder(FeedThreeImageCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean data) {
        if(card==null)return;
        if(data instanceof CardThreeImageFeedBean){
            card.setData((CardThreeImageFeedBean) data);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card!=null){
            card.onViewRecycled();
        }
    }
}
