package com.ixterio.moneysdk.ui.addtrans.widget.wheel;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
