/*
 * Tells the page the picker dialog was cancelled by sending {"ret": -1}, with no value, through
 * the PickerBridge callback.
 */
package com.velrodor.investmentadviser;

import android.content.DialogInterface;

import org.json.JSONObject;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PickerBridge owner;

    DialogCancelListener(PickerBridge pickerBridge) {
        owner = pickerBridge;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            JSONObject json = new JSONObject();
            json.put("ret", -1);
            // A JSON or callback failure is only printed, and the page then receives nothing.
            owner.callback.onResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
