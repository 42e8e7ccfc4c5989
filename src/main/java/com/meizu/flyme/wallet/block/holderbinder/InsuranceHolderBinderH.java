/*
 * Lays out up to three insurance products side by side from a layout with three fixed slots.
 * bindViewHolder shows one slot per list entry, hides the rest, and passes each shown slot to
 * bindData2Item. That method loads the business icon, fills the title and short description, and
 * sets a click handler that logs an event and forwards the product's detail intent. Entries after
 * the third are not displayed.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.flyme.wallet.block.blockitem.BlockInsuranceHItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.Insurance;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

import java.util.List;

public class InsuranceHolderBinderH extends MultiHolderAdapter.BaseMultiHolderBinder<BlockInsuranceHItem> {
    @Override
    public int provideContentViewRes() {
        return R.layout.block_insurance_h_item;
    }

    @Override
    public void bindViewHolder(Context context, int viewType, BlockInsuranceHItem data, MultiHolderAdapter.MultiViewHolder holder, OnChildViewClickListener listener) {
        //分别绑定到3个view
        View item1 = holder.findViewById(R.id.block_insurance_h_item_1);
        View item2 = holder.findViewById(R.id.block_insurance_h_item_2);
        View item3 = holder.findViewById(R.id.block_insurance_h_item_3);

        // The list must be non-null, since its size is read directly to pick the case.
        List<Insurance> insuranceList = data.getInsuranceList();
        // Unused slots are set to GONE explicitly because the holder may be reused from a row with
        // more products. For example, size 2 shows slots 1 and 2 and hides slot 3.
        switch (insuranceList.size()) {
            case 0:
                item1.setVisibility(View.GONE);
                item2.setVisibility(View.GONE);
                item3.setVisibility(View.GONE);
                break;
            case 1:
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.GONE);
                item3.setVisibility(View.GONE);
                bindData2Item(context, item1, insuranceList.get(0), listener);
                break;
            case 2:
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                item3.setVisibility(View.GONE);
                bindData2Item(context, item1, insuranceList.get(0), listener);
                bindData2Item(context, item2, insuranceList.get(1), listener);
                break;
            // Three or more entries bind only indices 0 to 2, so a list of five shows the first
            // three.
            default:
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                item3.setVisibility(View.VISIBLE);
                bindData2Item(context, item1, insuranceList.get(0), listener);
                bindData2Item(context, item2, insuranceList.get(1), listener);
                bindData2Item(context, item3, insuranceList.get(2), listener);
                break;
        }
    }

    /**
     * Fills one slot view. The lookups run inside itemView, so each slot keeps its own copies of
     * the three child ids.
     */
    private void bindData2Item(Context context, View itemView, final Insurance insurance, final OnChildViewClickListener listener) {
        ImageView icon = itemView.findViewById(R.id.block_insurance_image);
        TextView desc = itemView.findViewById(R.id.block_insurance_simple_desc);
        TextView title = itemView.findViewById(R.id.block_insurance_title);

        // The displayed image, name and description come from the nested Business object, while
        // the click target comes from the Insurance itself.
        Insurance.Business business = insurance.getBusiness();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_inurance_icon)
                .error(R.drawable.default_inurance_icon);

        // Each slot loads its own image with the default icon as both placeholder and error
        // drawable.
        Glide.with(context)
                .load(business.getImgUrl())
                .apply(options)
                .into(icon);
        desc.setText(business.getProductSimpleDesc());
        title.setText(business.getName());

        // The new listener replaces any handler from a previous binding of this slot, so a reused
        // slot opens its current product.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_insurance_h");
                // With a null listener the event is still logged, but nothing opens.
                if (listener != null) {
                    listener.onNavigateToPage(insurance.getDetailIntent());
                }
            }
        });
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
