package com.ixterio.moneysdk.widget.indexablerecyclerview;

/**
 * An entry of an indexed list: its title decides its index letter.
 */
public interface IndexableItem {
    String getIndexTitle();

    void setIndexTitle(String title);

    void setIndexTag(String tag);
}
