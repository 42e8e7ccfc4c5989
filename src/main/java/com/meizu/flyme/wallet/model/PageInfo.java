package com.meizu.flyme.wallet.model;

/** One tab of the wallet home (PageModel.itemVoList): its tag picks the page, its name is the tab text. */
public class PageInfo {
    private String tag;
    private String name;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
