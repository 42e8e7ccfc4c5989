/*
 * Forwards CardBaiduAdBean data to a BaiduAdCard row and passes recycling on to it. The card
 * reference is the same object handed to the superclass as the item view.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaiduAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.BaiduAdCard;

public class CardBaiduAdViewHolder extends CardViewHolder {

    private BaiduAdCard mNativeAdCard;

    public CardBaiduAdViewHolder(BaiduAdCard itemView) {
        super(itemView);
        mNativeAdCard = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean data) {
        // instanceof is false for null, so a null bean is skipped in the same way as a bean of
        // another type.
        if (mNativeAdCard != null && data instanceof CardBaiduAdBean) {
            mNativeAdCard.setData((CardBaiduAdBean) data);
        }
    }

    @Override
    public void onViewRecycled() {
        // Recycling is forwarded only when the card field is set.
        if(mNativeAdCard != null) {
            mNativeAdCard.onViewRecycled();
        }
    }

}
