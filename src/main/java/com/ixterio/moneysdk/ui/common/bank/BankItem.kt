/*
 * A bank-picker list entry whose name is also its index title; any index tag passed in is ignored.
 */
package com.ixterio.moneysdk.ui.common.bank

import com.ixterio.moneysdk.widget.indexablerecyclerview.IndexableItem

class BankItem: IndexableItem {
    var common: Int? = 0
    var name: String? = ""
    var group: Int = 0

    override fun getIndexTitle(): String? {
        return name
    }

    override fun setIndexTitle(title: String?) {
        name = title
    }

    override fun setIndexTag(tag: String?) {
        // To Nothing
    }
}
