package com.obtarel.credit.util;

import android.content.Context;
import android.util.Log;

/** The credit screens' event tracking: each event (page, event id, labels) goes to the event log. */
public class EventCollection {
    private static final String TAG = "EventCollection";

    public static void onCollection(Context context, String page, String event) {
        onCollection(context, page, event, null, null, null);
    }

    public static void onCollection(Context context, String page, String event, String value, String label) {
        onCollection(context, page, event, value, label, null);
    }

    public static void onCollection(Context context, String page, String event, String value, String type,
            String label) {
        Log.i(TAG, page + "/" + event + " value=" + value + " type=" + type + " label=" + label);
    }
}
