package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Stand-in for the phone vendor's DatePicker: year, month and day wheels (NumberPicker), the day
 * wheel optional, kept within a minimum and maximum date. Months are zero-based as in Calendar.
 */
public class DatePicker extends LinearLayout {

    /** Told when the date changes. */
    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final Calendar mMin = Calendar.getInstance();
    private final Calendar mMax = Calendar.getInstance();
    private final Calendar mCurrent = Calendar.getInstance();
    private OnDateChangedListener mListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mYear = new NumberPicker(context);
        mMonth = new NumberPicker(context);
        mDay = new NumberPicker(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(mYear, lp);
        addView(mMonth, new LayoutParams(lp));
        addView(mDay, new LayoutParams(lp));
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mMin.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        mMax.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setDate(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), true);
            }
        };
        mYear.setOnValueChangedListener(change);
        mMonth.setOnValueChangedListener(change);
        mDay.setOnValueChangedListener(change);
        refresh();
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        mListener = listener;
        setDate(year, monthOfYear, dayOfMonth, false);
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        setDate(year, monthOfYear, dayOfMonth, true);
    }

    private void setDate(int year, int month, int day, boolean notify) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        day = Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCurrent.set(year, month, day);
        if (mCurrent.before(mMin)) {
            mCurrent.setTimeInMillis(mMin.getTimeInMillis());
        } else if (mCurrent.after(mMax)) {
            mCurrent.setTimeInMillis(mMax.getTimeInMillis());
        }
        refresh();
        if (notify && mListener != null) {
            mListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    private void refresh() {
        mYear.setMinValue(mMin.get(Calendar.YEAR));
        mYear.setMaxValue(mMax.get(Calendar.YEAR));
        mYear.setValue(getYear());
        mMonth.setValue(getMonth() + 1);
        mDay.setMinValue(1);
        mDay.setMaxValue(mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(getDayOfMonth());
    }

    public void setMinDate(long minDate) {
        mMin.setTimeInMillis(minDate);
        setDate(getYear(), getMonth(), getDayOfMonth(), false);
    }

    public void setMaxDate(long maxDate) {
        mMax.setTimeInMillis(maxDate);
        setDate(getYear(), getMonth(), getDayOfMonth(), false);
    }

    public long getMinDate() {
        return mMin.getTimeInMillis();
    }

    public long getMaxDate() {
        return mMax.getTimeInMillis();
    }

    /** Shows or hides the day wheel. */
    public void setDayColumnShown(boolean shown) {
        mDay.setVisibility(shown ? VISIBLE : GONE);
    }

    public int getYear() {
        return mCurrent.get(Calendar.YEAR);
    }

    public int getMonth() {
        return mCurrent.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return mCurrent.get(Calendar.DAY_OF_MONTH);
    }
}
