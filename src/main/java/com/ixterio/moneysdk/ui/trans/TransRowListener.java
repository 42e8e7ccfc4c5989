/*
 * Callbacks for a transaction row's click, edit and delete actions, each given that row's item.
 */
package com.ixterio.moneysdk.ui.trans;

import com.ixterio.moneysdk.vo.TransactionItem;

public interface TransRowListener {

    void onRowClick(TransactionItem item);
    void onEditClick(TransactionItem item);
    void onDeleteClick(TransactionItem item);
}
