package com.obtarel.credit.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The credit screens' event tracking: each event (page, event id, labels) goes to the event log and stays among the recent ones. */
public class EventCollection {
    private static final String TAG = "EventCollection";
    private static final int KEPT = 200;
    private static final List<String> recent = new ArrayList<>();

    public static void onCollection(Context context, String page, String event) {
        onCollection(context, page, event, null, null, null);
    }

    public static void onCollection(Context context, String page, String event, String value, String label) {
        onCollection(context, page, event, value, null, label);
    }

    public static void onCollection(Context context, String page, String event, String value, String type,
            String label) {
        keep(page + "/" + event + " value=" + value + " type=" + type + " label=" + label);
    }

    /** An event with more labels (the ID-card and face screens' form). */
    public static void onCollection(Context context, String page, String event, Object... labels) {
        keep(page + "/" + event + " " + Arrays.toString(labels));
    }

    private static void keep(String line) {
        Log.i(TAG, line);
        synchronized (recent) {
            if (recent.size() == KEPT) {
                recent.remove(0);
            }
            recent.add(line);
        }
    }

    /** The latest events, oldest first ("page/event ..."). */
    public static List<String> recentEvents() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }
}
