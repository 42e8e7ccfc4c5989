package com.meizu.flyme.wallet.block.blockitem;

import android.content.Intent;

/**
 * Title bar above a block: its title, an optional "more" link with the page it opens, the stats
 * event of that click, and its look (divider, transparent background).
 */
public class BlockTitleBarItem extends AbsBlockItem {

    private String title;
    private boolean more;
    private Intent intent;
    private String eventName;
    private boolean hasDivider;
    private boolean transparent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isHasDivider() {
        return hasDivider;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    @Override
    public int getItemType() {
        return BlockItemType.TITLE;
    }
}
