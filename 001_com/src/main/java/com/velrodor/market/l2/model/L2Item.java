package com.velrodor.market.l2.model;

/** An entry of the level-2 home list: its title, and the summary and icon shown with it. */
public class L2Item {
    public String title;
    public String summary;
    public int icon;

    public L2Item(String title) {
        this.title = title;
    }
}
