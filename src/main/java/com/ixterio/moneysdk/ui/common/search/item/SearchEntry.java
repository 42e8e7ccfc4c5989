/*
 * Search list item of the entry view type that holds its own entry type, set at construction, plus
 * a title, subtitle and record key that are filled in later through setters. Until its setter
 * runs, each of those fields stays null or zero.
 */
package com.ixterio.moneysdk.ui.common.search.item;

public class SearchEntry extends SearchItemBase {
    private int type;           //search entry type
    private String title;       //search entry title
    private String subtitle;    //search entry subtitle;
    private long recordKey;     //search entry record key

    /**
     * The type argument is kept apart from the view type, which is always TYPE_SEARCH_ENTRY for
     * this class.
     */
    public SearchEntry(int type) {
        super(TYPE_SEARCH_ENTRY);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setRecordKey(long recordKey) {
        this.recordKey = recordKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getRecordKey() {
        return recordKey;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
