package com.velrodor.investmentadviser.helpers;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker of the adviser pages: a date dialog that reports the date only when it is confirmed;
 * a cancel goes to the dialog's cancel listener.
 */
public class DatePickerHelper extends DatePickerDialog {

    public DatePickerHelper(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
