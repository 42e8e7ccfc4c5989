/*
 * Renders a LoanRecommendBlockItem into the block_loan_item_recommend row of a MultiHolderAdapter.
 * It binds the same fields as the standard loan row except tags: icon through Glide, product name,
 * limit title and amount, up to three description lines and the loan button. A button click passes
 * the item's intent to the adapter's OnChildViewClickListener.
 */
package com.meizu.flyme.wallet.loan.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.loan.blockitem.LoanRecommendBlockItem;
import com.meizu.flyme.wallet.loan.model.LoanInfo;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.utils.GlideTransitionUtils;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.List;

public class LoanRecommendHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<LoanRecommendBlockItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_loan_item_recommend;
    }

    @Override
    public void bindViewHolder(Context context, int position, final LoanRecommendBlockItem itemData, MultiHolderAdapter.MultiViewHolder holder,
                               final OnChildViewClickListener childViewClickListener) {

        final LoanInfo item = itemData.loanInfo;

        // A null LoanInfo leaves the row untouched, so a reused holder keeps the previous item's
        // content.
        if (item == null) {
            return;
        }

        //icon
        RequestOptions options = new RequestOptions().centerCrop();
        ImageView icon = holder.findViewById(R.id.icon);
        Glide.with(context)
                .load(item.iconUrl)
                .transition(GlideTransitionUtils.crossFadeTransition())
                .apply(options)
                .into(icon);

        holder.<TextView> findViewById(R.id.tv_product_name).setText(item.iconName);
        holder.<TextView> findViewById(R.id.tv_loan_remain_limit_desc)
                .setText(item.title);
        holder.<TextView> findViewById(R.id.tv_loan_remain_limit)
                .setText(item.amount);

        //descs
        bindLoanDesc(item.desc, holder);

        Button btnLoan = holder.findViewById(R.id.btn_loan);
        btnLoan.setText(item.buttonText);
        btnLoan.setEnabled(item.isButtonEnable());
        // The button only fires when isButtonEnable returned true; the click reads
        // itemData.loanInfo at that moment and does nothing without a listener.
        btnLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (childViewClickListener != null) {
                    childViewClickListener.onNavigateToPage(itemData.loanInfo.getIntent());
                }
            }
        });
    }

    /**
     * Fills three fixed text slots by index and clears slots with no entry, so a reused row never
     * keeps old lines; e.g. an empty or null list blanks all three.
     */
    public void bindLoanDesc(List<String> descList, MultiHolderAdapter.MultiViewHolder holder) {

        TextView tv1 = holder.findViewById(R.id.tv_loan_text_1);
        if (ListUtils.isSafety(descList, 0)) {
            tv1.setText(descList.get(0));
        } else {
            tv1.setText("");
        }

        TextView tv2 = holder.findViewById(R.id.tv_loan_text_2);
        if (ListUtils.isSafety(descList, 1)) {
            tv2.setText(descList.get(1));
        } else {
            tv2.setText("");
        }

        TextView tv3 = holder.findViewById(R.id.tv_loan_text_3);
        if (ListUtils.isSafety(descList, 2)) {
            tv3.setText(descList.get(2));
        } else {
            tv3.setText("");
        }
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
