/*
 * Runs when the action button set up by WebNavigationBridge is tapped: an "openDate" event with a
 * non-empty query opens the bridge's date picker, and any other event calls the page function that
 * the event names, with no arguments.
 */
package com.velrodor.investmentadviser;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

class ActionClickListener implements View.OnClickListener {

    final WebNavigationBridge bridge;

    ActionClickListener(WebNavigationBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onClick(View view) {
        if ("openDate".equals(bridge.event)
                && !TextUtils.isEmpty(bridge.query)) {
            bridge.showDatePicker(bridge.query);
        } else {
            String result = "javascript:" + functionReference(bridge.event) + "()";
            bridge.evaluateScript(result);
        }
    }

    /**
     * Builds a bracket path from window with one quoted index per dot-separated part, so "a.b"
     * gives window["a"]["b"].
     */
    private static String functionReference(String name) {
        StringBuilder sb = new StringBuilder("window");
        for (String part : name.split("\\.")) {
            sb.append('[').append(JSONObject.quote(part).replace("%", "\\u0025")).append(']');
        }
        return sb.toString();
    }

}
