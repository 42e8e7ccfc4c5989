/*
 * Answers the "App" plugin's "getInfo" action with the host app's package name, display label,
 * versionName and versionCode in one JSON object.
 */
package com.velrodor.hybrid.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velrodor.hybrid.WebPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/** Built-in "App" plugin of every hybrid page: the app's package, name and version. */
public class FirstBuiltinPlugin extends WebPlugin {

    public FirstBuiltinPlugin() {
        super("App");
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject param) throws JSONException {
        if (!"getInfo".equals(action)) {
            return false;
        }
        Context context = getContext();
        JSONObject result = new JSONObject();
        result.put("packageName", context.getPackageName());
        // loadLabel returns a CharSequence, so String.valueOf turns it into the plain string the
        // JSON reply holds.
        result.put("name", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result.put("versionName", info.versionName);
            result.put("versionCode", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the partly built result is dropped and an error is sent
            // instead; returning true still marks the action as taken.
            respondError(callbackId, "package not found");
            return true;
        }
        respond(callbackId, result);
        return true;
    }
}
