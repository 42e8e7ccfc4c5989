package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.model.block.BannerInfo;

import java.util.List;

/**
 * Banner block. The item type tells the banner style apart: BANNER_A (default), BANNER_B or
 * SINGLE_AD.
 */
public class BannerBlockItem extends AbsBlockItem {

    public List<BannerInfo> list;

    private int itemType = BlockItemType.BANNER_A;

    public BannerBlockItem(List<BannerInfo> list) {
        this.list = list;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
