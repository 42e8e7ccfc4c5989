/*
 * Binds CardSecurityScanBean data to the SecurityScanCard row it wraps and forwards onViewRecycled
 * to that card, guarding each call against a null card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.view.SecurityScanCard;

public class CardSecurityScanViewHolder extends CardViewHolder {
    SecurityScanCard card;

    public CardSecurityScanViewHolder(SecurityScanCard itemView) {
        super(itemView);
        this.card = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // A bean of another type, or null, is dropped here without setData being called.
        if (card != null && bean instanceof CardSecurityScanBean) {
            card.setData((CardSecurityScanBean) bean);
        }
    }

    @Override
    public void onViewRecycled() {
        if(card != null)
            card.onViewRecycled();
    }
}
