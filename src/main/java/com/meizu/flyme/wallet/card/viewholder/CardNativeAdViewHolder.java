/*
 * Binds CardAdBean data to a NativeAdCard row and forwards recycling to it. The private
 * mNativeAdCard field is the same view passed to the superclass as the item view.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.NativeAdCard;

public class CardNativeAdViewHolder extends CardViewHolder {

    private NativeAdCard mNativeAdCard;

    public CardNativeAdViewHolder(NativeAdCard itemView) {
        super(itemView);
        mNativeAdCard = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean data) {
        // A bean that is not a CardAdBean, or null, makes the guard false, and setData is skipped.
        if (mNativeAdCard != null && data instanceof CardAdBean) {
            mNativeAdCard.setData((CardAdBean) data);
        }
    }

    @Override
    public void onViewRecycled() {
        if(mNativeAdCard != null)
            mNativeAdCard.onViewRecycled();
    }

}
