/*
 * Holds a list of BlockJsonInfo blocks, a timestamp and a more flag as plain properties with no
 * logic; the list is null until set.
 */
package com.meizu.flyme.wallet.model.block;

import java.util.List;

public class BlockModel {
    private List<BlockJsonInfo> blocks;
    private long timestamp;

    private boolean more;

    public List<BlockJsonInfo> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<BlockJsonInfo> blocks) {
        this.blocks = blocks;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
