package com.velrodor.hybrid.widget.pickview;

/** Told which option of an option picker was confirmed. */
public interface OnItemPickListener {
    void onItemPicked(int pickedIdx);
}
