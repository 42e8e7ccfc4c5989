/*
 * Receives the date chosen in WebNavigationBridge's picker, stores it in the bridge, and calls the
 * page function named by the bridge's query with the date as a yyyy-MM-dd string.
 */
package com.velrodor.investmentadviser;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import org.json.JSONObject;

class DateSetListenerImpl implements DatePickerDialog.OnDateSetListener {

    final WebNavigationBridge bridge;

    DateSetListenerImpl(WebNavigationBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        bridge.year = year;
        bridge.month = month;
        bridge.day = day;
        dispatchSelectedDate();
    }

    private void dispatchSelectedDate() {
        // DatePicker months are zero-based, so one is added before zero-padding: month 0 and day 5
        // become "01" and "05".
        String month = (bridge.month + 1) < 10 ? "0" + (bridge.month + 1) : (bridge.month + 1) + "";
        String day = bridge.day < 10 ? "0" + bridge.day : bridge.day + "";
        String date = bridge.year + "-" + month + "-" + day;
        String result = "javascript:" + functionReference(bridge.query) + "('" + date + "')";
        bridge.evaluateScript(result);
    }

    private static String functionReference(String name) {
        StringBuilder sb = new StringBuilder("window");
        for (String part : name.split("\\.")) {
            sb.append('[').append(JSONObject.quote(part).replace("%", "\\u0025")).append(']');
        }
        return sb.toString();
    }

}
