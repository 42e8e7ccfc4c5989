/*
 * Binds a coupon row of up to two CouponTicket views side by side, filled from list indexes 0 and
 * 1. Each filled ticket gets a receive listener that logs click_coupon_recommend with the coupon
 * id and navigates to that coupon's intent. The layout weights of both tickets are rewritten on
 * every bind to match how many coupons are shown.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.meizu.flyme.wallet.block.blockitem.CouponBlockItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.block.recycler.OnChildViewClickListener;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.model.block.CouponInfo;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.widget.CouponTicket;

import java.util.List;

public class CouponHolderBinder extends MultiHolderAdapter.BaseMultiHolderBinder<CouponBlockItem> {

    @Override
    public int provideContentViewRes() {
        return R.layout.block_coupon_layout;
    }

    @Override
    public void bindViewHolder(Context context, int position,
                               CouponBlockItem itemData,
                               MultiHolderAdapter.MultiViewHolder holder,
                               final OnChildViewClickListener childViewClickListener) {

        final List<CouponInfo> mList = itemData.mList;
        CouponTicket ticket1 = (CouponTicket) holder.findViewById(R.id.coupon_1);
        CouponTicket ticket2 = (CouponTicket) holder.findViewById(R.id.coupon_2);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)ticket1.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)ticket2.getLayoutParams();

        // The first ticket is filled and made visible only when ListUtils.isSafety accepts index
        // 0. Its listener captures this info, so a tap reports the coupon bound to this ticket.
        if(ListUtils.isSafety(mList, 0)){
            final CouponInfo info = mList.get(0);
            ticket1.setCouponInfo(info);
            ticket1.setOnCouponReceiveListener(new CouponTicket.OnCouponReceiveListener() {
                @Override
                public void onReceive(View view) {
                    WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_coupon_recommend", String.valueOf(info.getCouponId()));
                    childViewClickListener.onNavigateToPage(info.getIntent());
                }
            });
            ticket1.setVisibility(View.VISIBLE);
        }

        // With a second coupon, both weights become 1 and the row width is split evenly. Otherwise
        // both are 0 and the second ticket is GONE, so the first ticket sizes from its own layout
        // width.
        if(ListUtils.isSafety(mList, 1)){
            params1.weight = 1.0f;
            params2.weight = 1.0f;
            final CouponInfo info = mList.get(1);
            ticket2.setCouponInfo(info);
            ticket2.setOnCouponReceiveListener(new CouponTicket.OnCouponReceiveListener() {
                @Override
                public void onReceive(View view) {
                    WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_coupon_recommend", String.valueOf(info.getCouponId()));
                    childViewClickListener.onNavigateToPage(info.getIntent());
                }
            });
            ticket2.setVisibility(View.VISIBLE);
        }else{
            params1.weight = 0.0f;
            params2.weight = 0.0f;
            ticket2.setVisibility(View.GONE);
        }

        // The params objects were edited in place; setting them back makes each view request a
        // layout with the new weights.
        ticket1.setLayoutParams(params1);
        ticket2.setLayoutParams(params2);
    }

    @Override
    public void onViewRecycled(MultiHolderAdapter.MultiViewHolder holder) {

    }
}
