/*
 * Binds a CardTitleBean to its TitleLayoutCard view and skips any other bean type; unlike the
 * other holders it does nothing when recycled.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardTitleBean;
import com.meizu.flyme.wallet.card.view.TitleLayoutCard;

public class CardTitleViewHolder extends CardViewHolder {

    TitleLayoutCard card;

    public CardTitleViewHolder(TitleLayoutCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean data) {
        if(card==null)return;
        // Other bean types leave the title unchanged.
        if(data instanceof CardTitleBean){
            card.setData((CardTitleBean) data);
        }
    }

    @Override
    public void onViewRecycled() {

    }
}
