/*
 * Renders a LoanBlockItem into the block_loan_item row of a MultiHolderAdapter. It fills the icon
 * through Glide, the product name, up to two coloured tags, the limit title and amount, up to
 * three description lines, and the loan button. The button's enabled state comes from LoanInfo. A
 * click passes the item's intent to the OnChildViewClickListener supplied by the adapter.
 */
package com.meizu.flyme.wallet.loan.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.common.widget.LabelTextView;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.loan.blockitem.LoanBlockItem;
import com.meizu.flyme.wallet.loan.model.LoanInfo;
import com.meizu.flyme.wallet.loan.model.LoanTagInfo;
import com.meizu.flyme.wallet.plugin.R;
import com.meizu.flyme.wallet.utils.GlideTransitionUtils;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.List;

public class LoanHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<LoanBlockItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_loan_item;
    }

    @Override
    public void bindViewHolder(Context context, int position, final LoanBlockItem itemData, MultiHolderAdapter.MultiViewHolder holder,
                               final OnChildViewClickListener childViewClickListener) {

        final LoanInfo item = itemData.loanInfo;

        // With no LoanInfo the row is left untouched, so a reused holder keeps whatever the
        // previous item put in it.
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

        //tags
        bindTags(item.tags, holder);

        holder.<TextView> findViewById(R.id.tv_loan_remain_limit_desc)
                .setText(item.title);
        holder.<TextView> findViewById(R.id.tv_loan_remain_limit)
                .setText(item.amount);
        Button btnLoan = holder.findViewById(R.id.btn_loan);
        btnLoan.setText(item.buttonText);
        // The button text is always set, but the button only responds when isButtonEnable is true.
        btnLoan.setEnabled(item.isButtonEnable());

        //descs
        bindLoanDesc(item.desc, holder);

        btnLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (childViewClickListener != null) {
                    // Reads itemData.loanInfo when clicked rather than the captured item; a null
                    // listener makes the click a no-op.
                    childViewClickListener.onNavigateToPage(itemData.loanInfo.getIntent());
                }
            }
        });
    }

    /**
     * Fills three fixed text slots by index and blanks any slot with no entry, so a reused row
     * shows no stale text; e.g. a two-entry list sets texts 1 and 2 and clears text 3, and extra
     * entries beyond three are ignored.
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

    /**
     * Shows at most two tags, each with its own text and colours from LoanTagInfo. A missing tag
     * hides its view with GONE, so it takes no space; e.g. one tag shows tv_tag_1 and hides
     * tv_tag_2.
     */
    public void bindTags(List<LoanTagInfo> tagList, MultiHolderAdapter.MultiViewHolder holder) {
        LabelTextView tvTag1 = holder.findViewById(R.id.tv_tag_1);
        if (ListUtils.isSafety(tagList, 0)) {
            LoanTagInfo info = tagList.get(0);
            tvTag1.setVisibility(View.VISIBLE);
            tvTag1.setText(info.tag);
            tvTag1.setTextColor(info.getTextColor());
            tvTag1.setBackgroundColor(info.getBackgroundColor());
        } else {
            tvTag1.setVisibility(View.GONE);
        }

        TextView tvTag2 = holder.findViewById(R.id.tv_tag_2);
        if (ListUtils.isSafety(tagList, 1)) {
            LoanTagInfo info = tagList.get(1);
            tvTag2.setVisibility(View.VISIBLE);
            tvTag2.setText(info.tag);
            tvTag2.setTextColor(info.getTextColor());
            tvTag2.setBackgroundColor(info.getBackgroundColor());
        } else {
            tvTag2.setVisibility(View.GONE);
        }
    }

    /**
     * No per-row cleanup is done when a holder is recycled.
     */
    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
