/*
 * Each list entry reports its item type, which selects its row layout and binder.
 */
package com.meizu.flyme.wallet.block.recycler;

/**
 * description
 * 列表Item条目所包含实体Item条目，也就是模板类型
 *
 */
public interface IRecyclerItem {
    int getItemType();
}
