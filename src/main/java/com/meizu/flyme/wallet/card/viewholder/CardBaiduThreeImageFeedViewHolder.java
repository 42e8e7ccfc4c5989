/*
 * Holds the three-image feed row. The BaiduFeedThreeImageCard given at construction receives
 * CardBaiduThreeImgFeedBean data on bind and is told through onViewRecycled when the holder is
 * recycled.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaiduThreeImgFeedBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.BaiduFeedThreeImageCard;

public class CardBaiduThreeImageFeedViewHolder extends CardViewHolder {

    BaiduFeedThreeImageCard card;

    public CardBaiduThreeImageFeedViewHolder(BaiduFeedThreeImageCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Only CardBaiduThreeImgFeedBean instances reach setData; other types and null are ignored
        // rather than cast.
        if (card != null && bean instanceof CardBaiduThreeImgFeedBean) {
            card.setData((CardBaiduThreeImgFeedBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null) {
            card.onViewRecycled();
        }
    }
}
