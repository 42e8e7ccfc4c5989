/*
 * Search list item of the text view type that holds one string, which is null until setText is
 * called.
 */
package com.ixterio.moneysdk.ui.common.search.item;

public class SearchTextItem extends SearchItemBase {
    private String text;

    public SearchTextItem() {
        super(TYPE_SEARCH_TEXT);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
