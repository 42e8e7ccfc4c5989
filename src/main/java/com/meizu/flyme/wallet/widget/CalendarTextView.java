/*
 * Shows a month and year as a two-digit month, a month-unit string, " / " and the year. The month
 * digits are drawn larger and black, and the rest in half-transparent black. The display can be
 * set from a Calendar, whose 0-based month is converted to 1-based, or from a year and a 1-based
 * month. The second form redraws only when a value changes and writes the new values back into the
 * stored Calendar. formatText builds the styled text from mYear and mMonth every time.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.FontsUtils;

import java.util.Calendar;

public class CalendarTextView extends TextView {

    private int mYear;
    /**
     * Month kept 1-based (1 to 12), unlike Calendar.MONTH, which is 0-based.
     */
    private int mMonth;
    /**
     * Holds the caller's own Calendar object, so the setters below change that same object.
     */
    private Calendar mCalendar;

    public CalendarTextView(Context context) {
        this(context, null);
    }

    public CalendarTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CalendarTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setTypeface(FontsUtils.getRobotoMedium());
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    /**
     * The calendar must be non-null, because its fields are read immediately.
     */
    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH) + 1;
        formatText();
    }

    public void setCalendar(int year, int monthOfYear) {
        if (monthOfYear < 1 || monthOfYear > 12) {
            throw new IllegalArgumentException("month must not be lower than 1 or greater than 12");
        }
        // Both fields start at 0, so the first call always counts as a change because the month is
        // at least 1.
        boolean changed = year != mYear || monthOfYear != mMonth;
        if (changed) {
            if (mCalendar != null) {
                mCalendar.clear();
            }

            if (year != mYear) {
                mYear = year;
            }

            if (monthOfYear != mMonth) {
                mMonth = monthOfYear;
            }

            // clear() resets every field, so both year and month are set again
            if (mCalendar != null) {
                mCalendar.set(Calendar.YEAR, mYear);
                mCalendar.set(Calendar.MONTH, mMonth - 1);
            }

            formatText();
        }
    }

    private void formatText() {
        // Pads single-digit months, for example 3 becomes "03", so the month always fills the
        // first two characters that the spans below style.
        String text = (mMonth >= 00 && mMonth < 10 ? "0" : "") + mMonth +
                getResources().getString(R.string.month_unit) + " / " + mYear;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_alpha50)),
                2, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second argument true makes 24 a dip size, not pixels.
        ss.setSpan(new AbsoluteSizeSpan(24, true), 0, 2,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);
    }
}
