/*
 * Copies a string from a page to the system clipboard under the "Clipboard" plugin name; "copy" is
 * the only action it takes.
 */
package com.velrodor.hybrid.plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velrodor.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Built-in "Clipboard" plugin: copies the page's text. */
public class FifthBuiltinPlugin extends WebPlugin {

    public FifthBuiltinPlugin() {
        super("Clipboard");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
        if (!"copy".equals(action)) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // optString returns "" when "text" is absent, so a call without it puts empty text on the
        // clipboard; the reply carries no data.
        cm.setPrimaryClip(ClipData.newPlainText("text", param.optString("text")));
        respond(callbackId, null);
        return true;
    }
}
