/*
 * Answers the page with the picked element of the list it was built with, as {"ret": 0, "value":
 * item}.
 */
package com.velrodor.investmentadviser;

import java.util.List;

import org.json.JSONObject;

class PickItemListener implements com.velrodor.hybrid.widget.pickview.OnItemPickListener {
    final PickerBridge owner;
    final List items;

    PickItemListener(PickerBridge pickerBridge, List list) {
        owner = pickerBridge;
        items = list;
    }

    @Override
    public void onItemPicked(int pickedIdx) {
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            // An index outside the list throws here and is caught, so the page then gets no
            // answer.
            json.put("value", items.get(pickedIdx));
            owner.callback.onResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
