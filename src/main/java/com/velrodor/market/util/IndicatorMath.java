package com.velrodor.market.util;

import java.util.List;

public final class IndicatorMath {

    /**
     * Sum of values[from .. size-1] divided by period.
     * The caller passes the first index to include.
     */
    public static double averageFrom(List<Double> values, int from, int period) {
        // Divides by period, not by the number of values summed. Three values with period 5 give
        // sum / 5. Null or empty input gives 0.
        double total = 0.0;
        if (values != null && !values.isEmpty()) {
            int size = values.size();
            // from must not be negative.
            for (int i = from; i < size; ++i) {
                total += values.get(i);
            }
            total /= period;
        }
        return total;
    }

    /**
     * Simple moving average of the LAST 'period' values (clamped to list start).
     */
    public static double averageLast(List<Double> values, int period) {
        if (values == null || values.isEmpty()) {
            return 0.0;
        }
        int last = values.size() - 1;
        // Window is clamped at the list start. With size 3 and period 5, all 3 values are
        // averaged.
        int first = Math.max(last - period + 1, 0);
        double total = 0.0;
        for (int i = first; i <= last; ++i) {
            total += values.get(i);
        }
        // Divides by the actual count in the window.
        return total / (last - first + 1);
    }

    /**
     * Exponential moving average step: (N-1)*prev + 2*cur, normalized by N+1.
     */
    public static double smoothedValue(double prev, double cur, int period) {
        // With period 12 this gives (11 * prev + 2 * cur) / 13.
        return ((period - 1) * prev + 2.0 * cur) / (period + 1);
    }

    /**
     * Sum of the 'period' values ending at endIndex (clamped to list start).
     */
    public static double sumWindow(List<Double> values, int endIndex, int period) {
        double total = 0.0;
        if (values == null || values.isEmpty()) {
            return total;
        }
        // endIndex must be below the list size. Only the start is clamped.
        int start = endIndex - period + 1;
        if (start < 0) start = 0;
        for (int i = start; i <= endIndex; ++i) {
            total += values.get(i);
        }
        return total;
    }

    /**
     * Average of the 'period' values ending at endIndex (clamped to list start).
     */
    public static double averageWindow(List<Double> values, int endIndex, int period) {
        if (values == null || values.isEmpty()) {
            return 0.0;
        }
        int start = endIndex - period + 1;
        if (start < 0) start = 0;
        double total = 0.0;
        for (int i = start; i <= endIndex; ++i) {
            total += values.get(i);
        }
        // Divides by the clamped count. With endIndex 1 and period 5 that count is 2.
        return total / (endIndex - start + 1);
    }
}
