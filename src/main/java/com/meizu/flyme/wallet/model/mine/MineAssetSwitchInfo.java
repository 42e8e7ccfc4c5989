package com.meizu.flyme.wallet.model.mine;

/** Whether the asset entry is shown on the "mine" tab. */
public class MineAssetSwitchInfo {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
