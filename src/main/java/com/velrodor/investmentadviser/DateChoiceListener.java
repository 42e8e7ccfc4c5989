/*
 * Reports the date chosen in a picker dialog to the page through the PickerBridge callback, as
 * epoch milliseconds under "value" with "ret" 0.
 */
package com.velrodor.investmentadviser;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

import org.json.JSONObject;

class DateChoiceListener implements DatePickerDialog.OnDateSetListener {

    final PickerBridge owner;

    DateChoiceListener(PickerBridge pickerBridge) {
        owner = pickerBridge;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        try {
            Calendar c = Calendar.getInstance();
            // DatePicker months are zero-based like Calendar's, so they pass straight through;
            // hour and minute stay at the current time because only the date fields are set.
            c.set(year, monthOfYear, dayOfMonth);
            Log.e("dateChoice", c.getTime().getTime() + "");
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("value", c.getTime().getTime());
            owner.callback.onResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
