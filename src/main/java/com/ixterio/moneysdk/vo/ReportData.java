/*
 * Bundles report results: a list of budget items and transactions grouped under string keys. Both
 * are set by callers and returned as stored.
 */
package com.ixterio.moneysdk.vo;

import com.ixterio.moneysdk.database.model.Transaction;

import java.util.List;
import java.util.Map;

public class ReportData {
    private List<BudgetItem> items;
    private Map<String, List<Transaction>> groupedTransactions;

    /**
     * Null until setGroupedTransactions runs; the getter returns the caller's own map.
     */
    public Map<String, List<Transaction>> getGroupedTransactions() {
        return groupedTransactions;
    }

    public void setItems(List<BudgetItem> items) {
        this.items = items;
    }

    public void setGroupedTransactions(Map<String, List<Transaction>> groupedTransactions) {
        this.groupedTransactions = groupedTransactions;
    }

    public List<BudgetItem> getItems() {
        return items;
    }
}
