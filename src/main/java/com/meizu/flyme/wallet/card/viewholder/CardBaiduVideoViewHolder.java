/*
 * Binds CardBaiduVideoBean data to a VideoCard row and forwards recycling to that card. The card
 * is stored in its own typed field so its setData and onViewRecycled can be called.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaiduVideoBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.VideoCard;

public class CardBaiduVideoViewHolder extends CardViewHolder {
    VideoCard card;

    public CardBaiduVideoViewHolder(VideoCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        if (card != null && bean instanceof CardBaiduVideoBean) {
            card.setData((CardBaiduVideoBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        // Without braces, this null check guards only the single recycle call below it.
        if(card != null)
            card.onViewRecycled();
    }
}
