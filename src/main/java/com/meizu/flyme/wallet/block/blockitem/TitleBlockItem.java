/*
 * Carries a title's text, a boolean more flag, an intent and a usage-stats event name, and reports
 * item type 2.
 */
package com.meizu.flyme.wallet.block.blockitem;

import android.content.Intent;

public class TitleBlockItem extends AbsBlockItem {

    public String name;
    public boolean more;
    public Intent intent;
    public String eventName; // 统计时的eventName

    public TitleBlockItem(String name, boolean more, Intent intent){
        this.name = name;
        this.more = more;
        this.intent = intent;
    }

    /**
     * The event name is not set by the constructor and stays null unless this is called.
     */
    public void setEventName(String eventName){
        this.eventName = eventName;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
