// Stand-in for the vendor app-update SDK: download state changes.
package com.meizu.update.component;

public interface StateListener {
    void onStateChanged(int currentState, boolean manual);

    void onPorgressChanged(int progress);
}
