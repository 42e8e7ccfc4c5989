/*
 * Tells the page the item picker was cancelled by sending {"ret": -1} through the PickerBridge
 * callback; a failure while answering is only printed.
 */
package com.velrodor.investmentadviser;

import org.json.JSONObject;

class PickCancelListener implements com.velrodor.hybrid.widget.pickview.OnPickCancelListener {
    final PickerBridge owner;

    PickCancelListener(PickerBridge pickerBridge) {
        owner = pickerBridge;
    }

    @Override
    public void onPickCancel() {
        try {
            JSONObject json = new JSONObject();
            json.put("ret", -1);
            owner.callback.onResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
