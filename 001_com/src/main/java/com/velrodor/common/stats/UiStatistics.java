package com.velrodor.common.stats;

import com.tormetra.statistics.TAFStatistics;

public final class UiStatistics {
    static UiStatistics instance;

    TAFStatistics statistics;

    public static void recordUiEnter(String aUiEnter) {
        // Reads the field once so the null check and the call use the same object; does nothing
        // while no instance is set.
        UiStatistics current = instance;
        if (current != null) {
            current.statistics.uiEnter(aUiEnter);
        }
    }
}
