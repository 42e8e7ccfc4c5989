// Stand-in for the Flurry analytics SDK (com.flurry.android): an analytics service, not rebuilt. It keeps the
// settings the money SDK's start gives it and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static Context context;
    private static String apiKey;
    private static boolean reportLocation = true;

    private FlurryAgent() {
    }

    public static void init(Context ctx, String key) {
        if (ctx == null || key == null || key.isEmpty()) throw new IllegalArgumentException("context and key are required");
        context = ctx.getApplicationContext();
        apiKey = key;
    }

    public static void setReportLocation(boolean report) {
        reportLocation = report;
    }

}
