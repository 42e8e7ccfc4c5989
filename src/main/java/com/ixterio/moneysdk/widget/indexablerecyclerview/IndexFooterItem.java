package com.ixterio.moneysdk.widget.indexablerecyclerview;

import java.util.List;

/**
 * A titled group shown below the indexed rows.
 */
public class IndexFooterItem<T extends IndexableItem> extends IndexHeaderItem<T> {
    public IndexFooterItem(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        super(adapter, index, indexTitle, datas);
    }
}
