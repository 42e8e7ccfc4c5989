/*
 * Binds a horizontal finance block entry that holds up to three finance products into a layout
 * with three fixed item slots and two dividers between them. bindViewHolder picks which slots and
 * dividers show from the list size, then hands each shown slot to bindData2Item. bindData2Item
 * fills the slot's tag, rate and name and sets a tap that passes the product's buy intent to the
 * listener. Nothing is kept between binds, and onViewRecycled does nothing.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.block.BlockViewUtils;
import com.meizu.flyme.wallet.block.blockitem.BlockFinanceHItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.Finance;

import java.util.List;

public class FinanceHolderBinderH extends MultiHolderAdapter.BaseMultiHolderBinder<BlockFinanceHItem> {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_finance_h_item;
    }

    @Override
    public void bindViewHolder(Context context, int position, BlockFinanceHItem itemData, MultiHolderAdapter.MultiViewHolder holder, final OnChildViewClickListener listener) {
        View item1 = holder.findViewById(R.id.block_finance_h_item_1);
        View item2 = holder.findViewById(R.id.block_finance_h_item_2);
        View item3 = holder.findViewById(R.id.block_finance_h_item_3);
        View divider1 = holder.findViewById(R.id.block_finance_h_divider_1);
        View divider2 = holder.findViewById(R.id.block_finance_h_divider_2);

        final List<Finance> financeList = itemData.getFinanceList();
        // The list size decides how many slots show. For example, size 2 shows item1, divider1 and
        // item2 and hides divider2 and item3, so a divider only sits between two visible items.
        // Every case sets all five views, so a reused holder never keeps visibility from an
        // earlier bind.
        switch (financeList.size()) {
            case 0:
                item1.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
                item2.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                item3.setVisibility(View.GONE);
                break;
            case 1:
                item1.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.GONE);
                item2.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                item3.setVisibility(View.GONE);
                bindData2Item(context, item1, financeList.get(0), listener);
                break;
            case 2:
                item1.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.GONE);
                item3.setVisibility(View.GONE);
                bindData2Item(context, item1, financeList.get(0), listener);
                bindData2Item(context, item2, financeList.get(1), listener);
                break;
            // Sizes of three or more land here. Only indices 0 to 2 are bound, so any further
            // products are never shown.
            default:
                item1.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                item3.setVisibility(View.VISIBLE);
                bindData2Item(context, item1, financeList.get(0), listener);
            bindData2Item(context, item2, financeList.get(1), listener);
            bindData2Item(context, item3, financeList.get(2), listener);
            break;
        }
    }

    /**
     * Fills one slot from the product's business data, then replaces the slot's click listener so
     * a reused slot opens the current product's page.
     */
    private void bindData2Item(Context context, View item, final Finance finance, final OnChildViewClickListener listener) {
        TextView tag = (TextView) item.findViewById(R.id.block_finance_h_tag);
        TextView rate = (TextView) item.findViewById(R.id.block_finance_h_rate);
        TextView name = (TextView) item.findViewById(R.id.block_finance_h_name);
        Finance.Business business = finance.getBusiness();

        tag.setText(business.getSubName());
        // The float rate is passed as an empty string unless it is above zero. For example, a year
        // rate of 4.5 with a float of 0 passes "4.5" and "".
        rate.setText(BlockViewUtils.generateRateText(context, String.valueOf(business.getYearProfitRate()), business.getFloatYearProfitRate() > 0 ? String.valueOf(business.getFloatYearProfitRate()) : "", 12));
        name.setText(business.getName());

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the tap does nothing.
                if (listener != null) {
                    listener.onNavigateToPage(finance.getBuyIntent());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
