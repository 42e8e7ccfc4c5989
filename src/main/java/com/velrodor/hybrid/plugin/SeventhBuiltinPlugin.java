/*
 * Replies to the "Device" plugin's "getInfo" action with the Build model and release string and
 * the screen's pixel size and density.
 */
package com.velrodor.hybrid.plugin;

import android.os.Build;
import android.util.DisplayMetrics;

import com.velrodor.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Built-in "Device" plugin: the device model, system version and screen size. */
public class SeventhBuiltinPlugin extends WebPlugin {

    public SeventhBuiltinPlugin() {
        super("Device");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
        if (!"getInfo".equals(action)) {
            return false;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        JSONObject result = new JSONObject();
        result.put("model", Build.MODEL);
        result.put("osVersion", Build.VERSION.RELEASE);
        // Sizes are physical pixels from the current display metrics, and density is the dp scale:
        // with density 2.0, a screen 360 dp wide reports screenWidth 720.
        result.put("screenWidth", dm.widthPixels);
        result.put("screenHeight", dm.heightPixels);
        result.put("density", dm.density);
        respond(callbackId, result);
        return true;
    }
}
