/*
 * Base for every card holder here: the adapter binds a CardBaseBean through bindHolder and reports
 * recycling through onViewRecycled.
 */
package com.meizu.flyme.wallet.card.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;

public abstract class CardViewHolder extends RecyclerView.ViewHolder {

    public CardViewHolder(View view) {
        super(view);
    }

    public abstract void bindHolder(CardBaseBean data);
    public abstract void onViewRecycled();
}
