package com.meizu.flyme.wallet.block.blockitem;

/**
 * The prompt at the bottom of a block list: a title and an optional subtitle.
 */
public class BlockBottomPromptItem extends AbsBlockItem {

    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getItemType() {
        return BlockItemType.BOTTOM_PROMPT;
    }
}
