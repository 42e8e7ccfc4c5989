package com.velrodor.market.l2.model;

/** An entry of the level-2 home list: its id, title, and the summary and icon (drawable name) shown with it. */
public class L2Item {
    public long id;
    public String title;
    public String summary;
    public String icon;

    public L2Item(String title) {
        this.title = title;
        this.id = title == null ? 0 : title.hashCode();
    }
}
