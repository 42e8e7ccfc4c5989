/*
 * Connects a BaiduFeedCard row to CardBaiduFeedBean data. bindHolder hands matching beans to
 * setData, and onViewRecycled forwards the recycle event to the same card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaiduFeedBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.BaiduFeedCard;

public class CardBaiduFeedViewHolder extends CardViewHolder {

    BaiduFeedCard card;

    public CardBaiduFeedViewHolder(BaiduFeedCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Mismatched or null beans are dropped without error, so setData is reached only when this
        // holder is paired with CardBaiduFeedBean items.
        if (card != null && bean instanceof CardBaiduFeedBean) {
            card.setData((CardBaiduFeedBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
