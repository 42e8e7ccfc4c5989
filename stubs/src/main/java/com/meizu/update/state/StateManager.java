// Stand-in for the vendor app-update SDK: the current download state (0 idle; 4 downloading, 5 downloaded).
package com.meizu.update.state;

public class StateManager {
    private static volatile int sState;

    public static int getCurrentState() {
        return sState;
    }

    public static void setCurrentState(int state) {
        sState = state;
    }
}
