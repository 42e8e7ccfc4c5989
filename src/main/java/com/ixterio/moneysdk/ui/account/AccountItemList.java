/*
 * Ordered list of typed rows for the account adapter: a report header, section summary rows and
 * account rows, each carrying a view type and an id. Positions outside the list read as null
 * instead of throwing, which the adapter and fragment rely on when they look up rows. The open or
 * closed state of an account row is stored on the item itself.
 */
package com.ixterio.moneysdk.ui.account;

import com.ixterio.moneysdk.widget.ReportHeaderView;

import java.util.ArrayList;
import java.util.List;

public class AccountItemList {
    private List<BaseItem> items;

    public AccountItemList() {
        items = new ArrayList<>();
    }

    public int size() {
        return items.size();
    }

    public BaseItem get(int position) {
        // Out-of-range positions, including the adapter's -1 for no open row, return null.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void insert(int position, BaseItem item) {
        // Uses List.add at an index, which shifts later rows down and throws for a position
        // outside 0..size.
        items.add(position, item);
    }

    public void add(BaseItem item) {
        items.add(item);
    }

    public static abstract class BaseItem {
        // Shared counter that hands out the stable ids used by the adapter
        private static int idCounter;
        private long id;

        {
            // Every construction takes the next counter value, so the first three items ever made
            // get ids 0, 1 and 2; the counter is static and never resets, so ids keep rising
            // across lists.
            id = idCounter++;
        }

        protected abstract int getViewType();

        public long getId() {
            return id;
        }
    }

    public static class HeaderItem extends BaseItem {
        private ReportHeaderView.HeaderData header;

        public HeaderItem(ReportHeaderView.HeaderData headerData) {
            header = headerData;
        }

        @Override
        protected int getViewType() {
            return AccountAdapter.VIEW_TYPE_REPORT_HEADER;
        }

        public ReportHeaderView.HeaderData getHeader() {
            return header;
        }
    }

    public static class SummaryItem extends BaseItem {
        private String title;
        private double amount;

        @Override
        protected int getViewType() {
            return AccountAdapter.VIEW_TYPE_SECTION_HEADER;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }

    public static class AccountItem extends BaseItem {
        private com.ixterio.moneysdk.vo.AccountItem account;
        /**
         * True while the row is swiped open; the adapter's swipe actions set and clear it, and
         * bindItem reads it.
         */
        private boolean selected;

        public AccountItem(com.ixterio.moneysdk.vo.AccountItem account) {
            this.account = account;
        }

        @Override
        protected int getViewType() {
            return AccountAdapter.VIEW_TYPE_ACCOUNT;
        }

        public com.ixterio.moneysdk.vo.AccountItem getAccount() {
            return account;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
