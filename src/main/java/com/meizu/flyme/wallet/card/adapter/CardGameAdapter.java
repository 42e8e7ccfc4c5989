/*
 * Supplies a RecyclerView with one GameCard per CardGameBean from a list the adapter keeps by
 * reference. Each view holder wraps a new GameCard built from the stored context. Binding passes
 * the bean at that position to the card and sets its first text size to 14.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.view.GameCard;

import java.util.List;

public class CardGameAdapter extends RecyclerView.Adapter<CardGameAdapter.CardGameViewHolder> {

    private Context mContext;
    private List<CardGameBean> mGames;

    public CardGameAdapter(Context context, List<CardGameBean> games) {
        mContext = context;
        mGames = games;
    }

    @Override
    public com.meizu.flyme.wallet.card.adapter.CardGameAdapter.CardGameViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType) {
        GameCard gameCard = new GameCard(mContext);
        return new CardGameViewHolder(gameCard);
    }

    @Override
    public void onBindViewHolder(com.meizu.flyme.wallet.card.adapter.CardGameAdapter.CardGameViewHolder holder,
        int position) {
        // The size check skips binding when the shared list has shrunk below the position. When
        // the list is null, getItemCount reports 0, so no binding is requested.
        if (holder.card != null && mGames.size() > position) {
            CardGameBean gameBean = mGames.get(position);
            holder.card.setData(gameBean);
            holder.card.setText1Size(14);
        }
    }

    @Override
    public int getItemCount() {
        return mGames != null ? mGames.size() : 0;
    }

    class CardGameViewHolder extends RecyclerView.ViewHolder {
        GameCard card;

        public CardGameViewHolder(View itemView) {
            super(itemView);
            // card stays null when the item view is not a GameCard, and onBindViewHolder then
            // leaves the holder untouched.
            if (itemView instanceof GameCard) {
                card = (GameCard) itemView;
            }
        }
    }
}
