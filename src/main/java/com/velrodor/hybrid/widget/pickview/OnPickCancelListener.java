package com.velrodor.hybrid.widget.pickview;

/** Told that an option picker was closed without a choice. */
public interface OnPickCancelListener {
    void onPickCancel();
}
