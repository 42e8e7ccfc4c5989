/*
 * Holds one settings row: the adapter's view type, an id passed back on switch changes, title,
 * summary, and an untyped extra read as Boolean, String or SettingSyncStatusView by type.
 */
package com.meizu.flyme.wallet.settings;

public class BillSettingsListItem {

    public int viewType;
    public int id;
    public String title;
    public String summary;
    public Object extra;

    public BillSettingsListItem(int viewType, int id, String title, String summary) {
        this(viewType, id, title, summary, null);
    }

    public BillSettingsListItem(int viewType, int id, String title, String summary, Object extra) {
        this.viewType = viewType;
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.extra = extra;
    }
}
