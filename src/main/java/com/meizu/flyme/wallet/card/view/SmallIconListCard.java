/*
 * Rebuilds a grid on every bind. The old rows are dropped, the items are placed into horizontal
 * rows of a fixed column count, and each cell is a new SmallIconCard given its item.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.meizu.flyme.wallet.card.bean.CardSmallIconBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconListBean;
import java.util.List;

/**
 * A grid of small icon entries, four (or the card's column count) a row.
 */
public class SmallIconListCard extends BaseCardView<CardSmallIconListBean> {
    private LinearLayout mGrid;

    public SmallIconListCard(Context context) {
        super(context);
        mGrid = new LinearLayout(context);
        mGrid.setOrientation(VERTICAL);
        addView(mGrid);
    }

    @Override
    protected void bind(CardSmallIconListBean bean) {
        mGrid.removeAllViews();
        List<CardSmallIconBean> items = bean.getBeanList();
        if (items == null) {
            return;
        }
        // A column count of 1 or less falls back to 4 columns.
        int columns = bean.getColumn() > 1 ? bean.getColumn() : 4;
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every multiple of the column count. For example, 10 items in 3
            // columns start rows at items 0, 3, 6 and 9, and the last row holds one cell.
            if (i % columns == 0) {
                row = row(mGrid);
                // The weight sum stays at the column count even in a short last row, so those
                // cells keep the same width as the cells above instead of stretching.
                row.setWeightSum(columns);
            }
            SmallIconCard card = new SmallIconCard(getContext());
            card.setData(items.get(i));
            row.addView(card, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
