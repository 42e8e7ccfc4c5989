/*
 * Shows a native toast with the page's "message" text for the "Toast" plugin's "show" action.
 */
package com.velrodor.hybrid.plugin;

import android.widget.Toast;

import com.velrodor.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Built-in "Toast" plugin: shows the page's short message. */
public class SixthBuiltinPlugin extends WebPlugin {

    public SixthBuiltinPlugin() {
        super("Toast");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
        if (!"show".equals(action)) {
            return false;
        }
        // "long": true picks LENGTH_LONG, while a false or missing flag picks LENGTH_SHORT; the
        // reply is sent at once, not when the toast closes.
        Toast.makeText(getContext(), param.optString("message"),
                param.optBoolean("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        respond(callbackId, null);
        return true;
    }
}
