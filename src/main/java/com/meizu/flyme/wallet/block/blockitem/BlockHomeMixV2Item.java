/*
 * V2 variant of the mixed home item that adds a title flag, reported as WALLET_MIX_V2.
 */
package com.meizu.flyme.wallet.block.blockitem;

public class BlockHomeMixV2Item extends BlockHomeMixItem {

    private boolean hasTitle;

    public boolean isHasTitle() {
        return hasTitle;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    @Override
    public int getItemType() {
        return BlockItemType.WALLET_MIX_V2;
    }
}
