/*
 * Holds the ordered rows of a list screen plus a visibility flag, where each row is one of three
 * ListEntry subtypes: a transaction row wrapping a TransactionItem, an empty placeholder row, or a
 * summary row with income, expense and balance as numbers and display text plus a list of
 * AmountEntry details. Rows are only appended, singly or in bulk, and read back by position. The
 * main activity swaps in a whole new EntryList each time its view model publishes one and reads
 * isVisible to decide which extra views and gestures are active.
 */
package com.ixterio.moneysdk.ui.main;

import com.ixterio.moneysdk.vo.TransactionItem;

import java.util.ArrayList;
import java.util.List;

public class EntryList {

    /**
     * Kept in insertion order; it starts empty, so size is 0 and every lookup returns null until
     * rows are added.
     */
    private List<ListEntry> entries = new ArrayList();
    /**
     * A new list reports visible until setVisible changes it.
     */
    private boolean visible = true;

    public int size() {
        return entries.size();
    }

    /**
     * Returns null instead of throwing for an out-of-range position, e.g. position 3 on a 3-row
     * list, so callers must check the result.
     */
    public ListEntry getEntry(int position) {
        if (position < 0 || position >= entries.size()) {
            return null;
        }
        return entries.get(position);
    }

    public void addEntry(ListEntry entry) {
        entries.add(entry);
    }

    /**
     * Appends the given rows after the existing ones in their order; nothing is replaced or
     * deduplicated.
     */
    public void addEntries(List<ListEntry> entries1) {
        entries.addAll(entries1);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Marker base type with no members; callers tell rows apart with instanceof checks.
     */
    public static abstract class ListEntry {
    }

    public static class TransEntry extends ListEntry {
        private TransactionItem trans;

        public TransactionItem getTrans() {
            return trans;
        }

        public void setTrans(TransactionItem trans) {
            this.trans = trans;
        }
    }

    public static class EmptyEntry extends ListEntry {
    }

    public static class SummaryEntry extends ListEntry {
        private double income;
        private String incomeText;
        private double expense;
        private String expenseText;
        private double balance;
        private String balanceText;

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public void setIncomeText(String incomeText) {
            this.incomeText = incomeText;
        }

        public void setDetails(List<AmountEntry> details) {
            this.details = details;
        }

        public String getIncomeText() {
            return incomeText;
        }

        public void setExpense(double expense) {
            this.expense = expense;
        }

        public void setExpenseText(String expenseText) {
            this.expenseText = expenseText;
        }

        public double getExpense() {
            return expense;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setBalanceText(String balanceText) {
            this.balanceText = balanceText;
        }

        public String getExpenseText() {
            return expenseText;
        }

        public double getBalance() {
            return balance;
        }

        public String getBalanceText() {
            return balanceText;
        }

        public List<AmountEntry> getDetails() {
            return details;
        }

        private List<AmountEntry> details;
    }

}
