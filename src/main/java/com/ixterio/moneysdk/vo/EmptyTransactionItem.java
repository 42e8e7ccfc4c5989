/*
 * Placeholder row with no record that still takes the next shared sequence number.
 */
package com.ixterio.moneysdk.vo;

/**
 * Class EmptyTransactionItem.
 */
public class EmptyTransactionItem extends TransactionItem {
    public EmptyTransactionItem() {
        super(null);
    }
}
