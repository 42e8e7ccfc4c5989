package com.meizu.flyme.wallet.model.mine;

/** Count of a business's records on the "mine" tab (cards, policies, loans). */
public class MineBusinessCountInfo {
    protected int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
