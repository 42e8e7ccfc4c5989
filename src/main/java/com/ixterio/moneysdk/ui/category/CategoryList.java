/*
 * Holds an ordered list of typed rows for a category screen: header, summary and account rows.
 * Each row reports a view type (1 header, 2 summary, 3 transaction) and an id taken from a counter
 * shared by all rows.
 */
package com.ixterio.moneysdk.ui.category;

import com.ixterio.moneysdk.vo.AccountTreeNode;
import com.ixterio.moneysdk.widget.ReportHeaderView;

import java.util.ArrayList;
import java.util.List;

public class CategoryList {
    private List<ListItem> items = new ArrayList<>();

    public int getCount() {
        return items.size();
    }

    public ListItem getItem(int position) {
        // Out-of-range positions, including any position on an empty list, give null instead of
        // throwing.
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    public void addItem(ListItem item) {
        items.add(item);
    }

    public static class HeaderItem extends ListItem {
        private ReportHeaderView.HeaderData header;

        public HeaderItem(ReportHeaderView.HeaderData header) {
            this.header = header;
        }

        @Override
        public int getViewType() {
            return 1;
        }

        public ReportHeaderView.HeaderData getHeader() {
            return header;
        }
    }

    public static class SummaryItem extends ListItem {
        private String title;
        private double amount;

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            return 2;
        }

        public String getTitle() {
            return title;
        }

        public double getAmount() {
            return amount;
        }
    }

    public static class TransactionItem extends ListItem {
        private boolean checked;
        /**
         * The row's record is this account node, returned by getRecord.
         */
        private AccountTreeNode account;

        public TransactionItem(AccountTreeNode account) {
            this.account = account;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public int getViewType() {
            return 3;
        }

        public AccountTreeNode getRecord() {
            return account;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    public static abstract class ListItem {
        /**
         * Static and shared by every ListItem subclass, so ids rise across all lists built in the
         * process, e.g. the third row ever created gets id 2; discarding a list does not reset it.
         */
        private static int nextId = 0;

        private long id;

        public ListItem() {
            // Assigned once at construction, so a row keeps its id wherever it is later placed.
            id = nextId++;
        }

        public long getId() {
            return id;
        }

        /**
         * HeaderItem returns 1, SummaryItem 2 and TransactionItem 3.
         */
        public abstract int getViewType();
    }
}
