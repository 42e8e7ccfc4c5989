/*
 * Binds a line card by shifting its item view horizontally by the bean's translationX; null beans
 * and other bean types leave the view as it is.
 */
package com.meizu.flyme.wallet.card.viewholder;

import android.view.View;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardLineBean;

public class CardLineViewHolder extends CardViewHolder {

    /**
     * Holds the item view given to the constructor, which bindHolder moves.
     */
    View view;

    public CardLineViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        if (view != null && bean != null && bean instanceof CardLineBean) {
            CardLineBean line = (CardLineBean) bean;
            // A zero translation resets the translationX that a reused view may keep from an
            // earlier binding.
            if(line.getTranslationX() != 0)
                view.setTranslationX(line.getTranslationX());
            else
                view.setTranslationX(0);
        }
    }

    @Override
    public void onViewRecycled() {

    }
}
