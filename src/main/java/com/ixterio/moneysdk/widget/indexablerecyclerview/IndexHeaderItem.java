package com.ixterio.moneysdk.widget.indexablerecyclerview;

import java.util.List;

/**
 * A titled group shown above the indexed rows (e.g. the common entries); its rows are made by the adapter.
 */
public class IndexHeaderItem<T extends IndexableItem> {
    final IndexableAdapter<T> adapter;
    final String index;
    final String indexTitle;
    final List<T> datas;

    public IndexHeaderItem(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas;
    }
}
