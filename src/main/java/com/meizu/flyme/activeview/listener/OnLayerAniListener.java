package com.meizu.flyme.activeview.listener;

import android.view.View;

/**
 * Given each layer view of an ActiveView that takes part in the host's layer animation, with its
 * animation values (null when the layer has none of its own).
 */
public interface OnLayerAniListener {
    void onUpdateLayerAniData(View view, Float[] values);
}
