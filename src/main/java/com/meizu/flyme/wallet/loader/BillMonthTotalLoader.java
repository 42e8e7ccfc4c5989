/*
 * Loads per-month income and spending totals for a date range from the bill month-total URI, and
 * maps each row to a MonthEntry with a calendar year and a one-based month.
 */
package com.meizu.flyme.wallet.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.entry.MonthEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 带有月份总收支 Cursor Loader
 */
public class BillMonthTotalLoader extends CursorLoader {

    private static final String[] PROJECTION = new String[]{
            "date",
            "amount",
            "type"
    };

    /**
     * Uses the same inclusive date-range selection as BillLoader, ordered newest first.
     */
    public BillMonthTotalLoader(Context context, String startMills, String endMills) {
        super(context);
        setUri(WalletContract.Bill.MONTH_TOTAL_LIST_URI);
        setProjection(PROJECTION);
        StringBuffer sb = new StringBuffer();
        List<String> arguments = new ArrayList<>();
        sb.append("date").append(">=?")
                .append(" AND ")
                .append("date").append("<=?");
        arguments.add(startMills);
        arguments.add(endMills);
        setSelection(sb.toString());
        setSortOrder("date DESC");
        setSelectionArgs(arguments.toArray(new String[arguments.size()]));
    }

    /**
     * Reads the columns by position: column 0 as epoch milliseconds, column 1 (named amount) as
     * income and column 2 (named type) as spending. It starts at the cursor's current position,
     * uses the default Calendar for year and month, and throws on a null cursor.
     */
    public static List<MonthEntry> getMonthsByCursor(Cursor cursor) {
        List<MonthEntry> datas = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        while (cursor.moveToNext()) {
            MonthEntry data = new MonthEntry();
            calendar.setTimeInMillis(cursor.getLong(0));
            data.year = calendar.get(Calendar.YEAR);
            data.month = calendar.get(Calendar.MONTH) + 1;//month:0-11
            data.totalIncome = cursor.getDouble(1);
            data.totalSpending = cursor.getDouble(2);
            datas.add(data);
        }
        return datas;
    }

}
