/*
 * Feeds a CardBannerListBean to a BannerCard row on bind and relays the recycle event to it. The
 * banner field holds the same view that was passed as the item view.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.BannerCard;

public class CardBannerViewHolder extends CardViewHolder {

    BannerCard banner;

    public CardBannerViewHolder(BannerCard itemView) {
        super(itemView);
        this.banner = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Other bean types and null fail instanceof, so setData is not called on the banner.
        if (banner != null && bean instanceof CardBannerListBean) {
            banner.setData((CardBannerListBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(banner != null)
            banner.onViewRecycled();
    }
}
