/*
 * Search list item that carries no data and is marked only by the blank-item view type.
 */
package com.ixterio.moneysdk.ui.common.search.item;

public class SearchBlankItem extends SearchItemBase {

    public SearchBlankItem() {
        super(TYPE_BLANK_ITEM);
    }
}
