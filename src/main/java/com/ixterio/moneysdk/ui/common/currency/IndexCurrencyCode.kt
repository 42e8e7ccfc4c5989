/*
 * Adapts a CurrencyCode to the index widget by using the currency name as its index title.
 */
package com.ixterio.moneysdk.ui.common.currency

import com.ixterio.moneysdk.vo.CurrencyCode
import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexableItem

internal class IndexCurrencyCode() : CurrencyCode(), IndexableItem {
    constructor(icon: String, name: String, code: String) : this() {
        this.icon = icon
        this.name = name
        this.code = code
    }

    override fun getIndexTitle(): String {
        return name
    }

    override fun setIndexTag(indexTag: String) {
    }

    /**
     * Setting the title overwrites the displayed name, while the index tag is ignored.
     */
    override fun setIndexTitle(name: String?) {
        this.name = name
    }
}
