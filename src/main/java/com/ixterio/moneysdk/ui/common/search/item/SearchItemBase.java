/*
 * Base for search list items: each subclass passes one of the four TYPE_ constants as its view
 * type, and every instance takes a serial number from a counter shared by all subclasses.
 */
package com.ixterio.moneysdk.ui.common.search.item;

public abstract  class SearchItemBase {
    public final static int TYPE_SEARCH_TEXT = 1;
    public final static int TYPE_SEARCH_TRANSACTION = 2;
    public final static int TYPE_SEARCH_ENTRY = 3;
    public final static int TYPE_BLANK_ITEM = 4;

    protected static long instanceCount;
    protected int viewType;
    /**
     * The shared static counter starts at 0 and rises by one for each item constructed, whatever
     * its subclass.
     */
    protected long serialNumber = instanceCount++;

    public SearchItemBase(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
