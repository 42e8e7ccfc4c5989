/*
 * Carries the coupon records for one coupon row in a public field and reports item type 5.
 */
package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.model.block.CouponInfo;

import java.util.List;

public class CouponBlockItem extends AbsBlockItem {
    public List<CouponInfo> mList;

    public CouponBlockItem(List<CouponInfo> list){
        mList = list;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
