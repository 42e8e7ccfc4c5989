/*
 * Recomputes and stores one account's balance from its transactions.
 */
package com.ixterio.moneysdk.database.account;

public interface BalanceUpdater {
    void refreshBalance(long accountId);
}
