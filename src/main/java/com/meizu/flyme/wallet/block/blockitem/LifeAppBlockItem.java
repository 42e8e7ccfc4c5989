/*
 * Carries a list of plugin records in a public field and reports item type 3.
 */
package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.model.block.PluginInfo;

import java.util.List;

public class LifeAppBlockItem extends AbsBlockItem {

    public List<PluginInfo> list;

    public LifeAppBlockItem(List<PluginInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
