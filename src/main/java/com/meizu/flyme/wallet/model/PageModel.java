/*
 * Wraps a list of PageInfo items behind a getter and setter; the list stays null until it is set.
 */
package com.meizu.flyme.wallet.model;

import java.util.List;

public class PageModel {
    private List<PageInfo> itemVoList;

    public List<PageInfo> getItemVoList() {
        return itemVoList;
    }

    public void setItemVoList(List<PageInfo> itemVoList) {
        this.itemVoList = itemVoList;
    }
}
