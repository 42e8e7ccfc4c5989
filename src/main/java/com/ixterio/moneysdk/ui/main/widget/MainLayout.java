/*
 * Rebuilds a vertical list inside a scroll view from an EntryList on each setData call, with one
 * row per entry chosen by its kind. A summary becomes income, expense, balance and a trend chart;
 * a transaction becomes a tappable row; an empty entry becomes a row with an add button. Entries
 * of any other kind add no row. Clicks go to the ItemClickListener held at click time, so it may
 * be set before or after setData.
 */
package com.ixterio.moneysdk.ui.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixterio.moneysdk.R;
import com.ixterio.moneysdk.database.model.Transaction;
import com.ixterio.moneysdk.helper.MoneyFormatter;
import com.ixterio.moneysdk.ui.main.EntryList;
import com.ixterio.moneysdk.util.MoneyFormatUtil;

/**
 * The home screen's list: the month's summary with its trend, then the latest transactions, or an
 * empty row with the add button. Tapping a transaction row or the add button tells the listener.
 */
public class MainLayout extends ScrollView {

    public interface ItemClickListener {
        void onAddClick();

        /**
         * position is the index in the EntryList, counting summary and empty entries too, not an
         * index among transactions.
         */
        void onItemClick(int position);
    }

    private final LinearLayout content;
    private ItemClickListener listener;

    public MainLayout(Context context) {
        this(context, null);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one direct child, so every row goes into this LinearLayout.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(EntryList entries) {
        // Old rows are removed first; each call rebuilds everything from scratch.
        content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < entries.size(); i++) {
            EntryList.ListEntry entry = entries.getEntry(i);
            // A final copy of the index for the click listener below: with a summary at 0, the
            // first transaction row reports 1.
            final int position = i;
            if (entry instanceof EntryList.SummaryEntry) {
                EntryList.SummaryEntry s = (EntryList.SummaryEntry) entry;
                View v = inflater.inflate(R.layout.main_summary_item_layout, content, false);
                ((TextView) v.findViewById(R.id.tv_main_income_label)).setText(s.getIncomeText());
                ((TextView) v.findViewById(R.id.tv_main_income)).setText(MoneyFormatUtil.formatPlain(s.getIncome()));
                ((TextView) v.findViewById(R.id.tv_main_expense_label)).setText(s.getExpenseText());
                ((TextView) v.findViewById(R.id.tv_main_expense)).setText(MoneyFormatUtil.formatPlain(s.getExpense()));
                ((TextView) v.findViewById(R.id.tv_main_balance_label)).setText(s.getBalanceText());
                ((TextView) v.findViewById(R.id.tv_main_balance)).setText(MoneyFormatUtil.formatPlain(s.getBalance()));
                // A new chart for each summary row. It is filled only when the summary has
                // details, and stays empty otherwise.
                TransTrendView trend = new TransTrendView(getContext());
                ((LinearLayout) v.findViewById(R.id.ll_main_trend)).addView(trend,
                        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (s.getDetails() != null) trend.setData(s.getDetails());
                content.addView(v);
            } else if (entry instanceof EntryList.TransEntry) {
                EntryList.TransEntry t = (EntryList.TransEntry) entry;
                Transaction record = t.getTrans().getRecord();
                // The day label shows the entry's title only when isHidden returns true, and is
                // blank otherwise. The memo and the amount come from the record.
                View v = inflater.inflate(R.layout.main_trans_item_layout, content, false);
                ((TextView) v.findViewById(R.id.tv_main_trans_day)).setText(t.getTrans().isHidden() ? t.getTrans().getTitle() : "");
                ((TextView) v.findViewById(R.id.tv_main_trans_title)).setText(t.getTrans().getLabel(getContext()));
                ((TextView) v.findViewById(R.id.tv_main_trans_memo)).setText(record.getMemo());
                TextView money = (TextView) v.findViewById(R.id.tv_main_trans_money);
                // formatAmountSpan takes the whole record, not just its amount, and returns styled
                // text.
                money.setText(MoneyFormatter.formatAmountSpan(getContext(), record));
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks that come before any listener is set do nothing.
                        if (listener != null) listener.onItemClick(position);
                    }
                });
                content.addView(v);
            } else if (entry instanceof EntryList.EmptyEntry) {
                View v = inflater.inflate(R.layout.main_empty_item_layout, content, false);
                // In the empty row only the add label takes clicks.
                v.findViewById(R.id.tv_main_add).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.onAddClick();
                    }
                });
                content.addView(v);
            }
        }
    }
}
