/*
 * A title line above a horizontal RecyclerView whose adapter gets this card's game list once, at
 * construction. bind refills that same list in place and notifies the adapter; the adapter itself
 * is never replaced.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.meizu.flyme.wallet.card.adapter.CardGameAdapter;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.bean.CardGameListBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A game card: its title and a row of games.
 */
public class CardGameWrapperCard extends BaseCardView<CardGameListBean> {
    private TextView mTitle;
    private RecyclerView mList;
    /**
     * Handed to the adapter in the constructor and refilled in place by each bind.
     */
    private final List<CardGameBean> mGames = new ArrayList<>();

    public CardGameWrapperCard(Context context) {
        super(context);
        mTitle = text(this, 17, COLOR_TITLE);
        mList = new RecyclerView(context);
        mList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mList.setAdapter(new CardGameAdapter(context, mGames));
        // Added with default params, which for this vertical layout means full width and wrapped
        // height.
        addView(mList);
    }

    @Override
    protected void bind(CardGameListBean bean) {
        // The title is the title bean's left text. Without a title bean the line is hidden.
        setText(mTitle, bean.getCardTitleBean() != null ? bean.getCardTitleBean().getLeftText() : null);
        mGames.clear();
        // A null list leaves the row empty.
        if (bean.getBeanList() != null) {
            mGames.addAll(bean.getBeanList());
        }
        mList.getAdapter().notifyDataSetChanged();
    }
}
