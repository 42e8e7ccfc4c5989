/*
 * Puts MonthTotalFragment in as the whole content view. As the fragment's listener, it turns a
 * tapped month into a BillNoteActivity start carrying that month's time in milliseconds.
 */
package com.meizu.flyme.wallet.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meizu.flyme.wallet.base.activity.WalletBaseActivity;
import com.meizu.flyme.wallet.entry.MonthEntry;
import com.meizu.flyme.wallet.fragment.MonthTotalFragment;

import java.util.Calendar;
import java.util.List;

/**
 * The notebook's month list (MonthTotalFragment): income, spending and surplus per month; a tapped
 * month opens the notebook at that month.
 */
public class MonthTotalActivity extends WalletBaseActivity implements MonthTotalFragment.BillTotalListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would put a second copy on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MonthTotalFragment()).commit();
        }
    }

    @Override
    public void onTotalListClicked(Calendar calendar) {
        // Only the calendar's millisecond time is passed on, not its time zone or other fields.
        startActivity(new Intent(this, BillNoteActivity.class)
                .putExtra(BillNoteActivity.EXTRA_BILL_TIME, calendar.getTimeInMillis()));
    }

    @Override
    public void onGetTotalListData(List<MonthEntry> monthTotal) {
    }
}
