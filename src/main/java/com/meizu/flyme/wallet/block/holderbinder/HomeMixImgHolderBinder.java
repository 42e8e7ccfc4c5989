/*
 * Reuses InsuranceHolderBinderN's binding for mixed image entries and changes only two hooks. The
 * product URL prefers the item's own non-empty product image URL, and onBlockClick logs a usage
 * event.
 */
package com.meizu.flyme.wallet.block.holderbinder;

import android.text.TextUtils;

import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixImgItem;
import com.meizu.flyme.wallet.block.blockitem.BlockInsuranceItem;
import com.meizu.flyme.wallet.plugin.wrapper.WalletPluginWrapperFactory;

/**
 * 版块点击日志监控
 */

public class HomeMixImgHolderBinder extends InsuranceHolderBinderN {

    @Override
    protected String getProductUrl(BlockInsuranceItem itemData) {
        // Items of another type, or with an empty image URL, fall back to the parent's URL.
        if (itemData instanceof BlockHomeMixImgItem) {
            BlockHomeMixImgItem item = (BlockHomeMixImgItem) itemData;
            if (!TextUtils.isEmpty(item.getProductImgUrl())) {
                return item.getProductImgUrl();
            }
        }

        return super.getProductUrl(itemData);
    }

    @Override
    protected void onBlockClick() {
        WalletPluginWrapperFactory.getsUsageStatsWrapper().onEvent("click_home_mix_img");
    }
}
