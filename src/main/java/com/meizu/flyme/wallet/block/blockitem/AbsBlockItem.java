package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.block.recycler.IRecyclerItem;

/**
 * Base of every block list item. An item is valid until a parser or binder finds it has nothing to
 * show; invalid items are dropped from the list. Items compare equal, so the lists' stable sort
 * keeps the order in which the server sent the blocks.
 */
public abstract class AbsBlockItem implements IRecyclerItem, Comparable<AbsBlockItem> {

    private boolean valid = true;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public int compareTo(AbsBlockItem o) {
        return 0;
    }
}
