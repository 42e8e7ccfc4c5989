package com.velrodor.market.l2.model;

/**
 * An entry of the level-2 home list, read from one array item "id|title|summary|icon": the id the
 * home screen switches on (0-5 the screens, 6-9 the strategies), the texts shown and the icon's
 * drawable name.
 */
public class L2Item {
    public long id;
    public String title;
    public String summary;
    public String icon;

    public L2Item(String spec) {
        String[] parts = spec.split("\\|", -1);
        this.id = Long.parseLong(parts[0]);
        this.title = parts[1];
        this.summary = parts.length > 2 ? parts[2] : "";
        this.icon = parts.length > 3 ? parts[3] : "";
    }
}
