/*
 * Binds a CardTopBannerBeanList to its TopBannerCard view, ignoring any other bean type, and
 * passes recycle events on to the banner card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.view.TopBannerCard;

public class CardTopBannerViewHolder extends CardViewHolder {

    TopBannerCard card;

    public CardTopBannerViewHolder(TopBannerCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean data) {
        // A null card or a bean of another type leaves the banner untouched; null data also fails
        // the instanceof test.
        if(card==null)return;
        if(data instanceof CardTopBannerBeanList){
            CardTopBannerBeanList bannerData = (CardTopBannerBeanList) data;
            card.setData(bannerData);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card!=null){
            card.onViewRecycled();
        }
    }


}
