package com.velrodor.common.stats;

import android.content.Context;

import com.tormetra.statistics.TAFStatistics;

public final class UiStatistics {
    static UiStatistics instance;

    TAFStatistics statistics;

    /** Starts recording once: the screens' events go to the TAF statistics under the market business id. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            UiStatistics created = new UiStatistics();
            created.statistics = new TAFStatistics(context, "market");
            instance = created;
        }
    }

    public static void recordUiEnter(String aUiEnter) {
        // Reads the field once so the null check and the call use the same object; does nothing
        // while no instance is set.
        UiStatistics current = instance;
        if (current != null) {
            current.statistics.uiEnter(aUiEnter);
        }
    }
}
