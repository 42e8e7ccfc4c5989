/*
 * Wraps either a single account or an account group, together with an amount that callers set
 * after construction. Each constructor fills only one of the two references.
 */
package com.ixterio.moneysdk.vo;

import com.ixterio.moneysdk.database.model.Account;
import com.ixterio.moneysdk.database.model.AccountGroup;

/**
 * An account or an account group, with an amount.
 */
public class AccountItem {

    private Account account;
    private AccountGroup accountGroup;
    private double amount;

    public AccountItem(Account account) {
        this.account = account;
    }

    public AccountItem(AccountGroup accountGroup) {
        this.accountGroup = accountGroup;
    }

    /**
     * True only for an item built from a non-null group. An item built from a null account or a
     * null group reports false.
     */
    public boolean isGroup() {
        return account == null && accountGroup != null;
    }

    public Account getAccount() {
        return account;
    }

    public AccountGroup getAccountGroup() {
        return accountGroup;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
