/*
 * Click handler that dismisses the popup window it was given; the click does nothing else and
 * sends no result from here.
 */
package com.velrodor.investmentadviser;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {
    final PickerBridge owner;
    final PopupWindow popupWindow;

    PopupCloseListener(PickerBridge pickerBridge, PopupWindow popup) {
        owner = pickerBridge;
        popupWindow = popup;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
