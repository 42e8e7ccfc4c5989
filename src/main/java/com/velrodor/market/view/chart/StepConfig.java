/*
 * Holds a mutable Steps record whose four public int fields start at 5, 10, 20 and 60.
 */
package com.velrodor.market.view.chart;

/**
 * 步长配置。
 */
public final class StepConfig {

    public static class Steps {
        public int step5;
        public int step10;
        public int step20;
        public int step60;

        public Steps() {
            step5 = 5;
            step10 = 10;
            step20 = 20;
            step60 = 60;
        }
    }
}
