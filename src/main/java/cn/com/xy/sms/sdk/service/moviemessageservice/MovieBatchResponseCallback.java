/*
 * Handles the reply to a batch movie request: on code 3 it reads the data array and passes each
 * item, under its name, to MovieMessageService.persistData.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stores each movie of a batch reply ({"data": [{"name": ...}, ...]}). */
final class MovieBatchResponseCallback implements XyCallBack {
    /**
     * The ';'-joined names sent in the request, used to name items that have no name field.
     */
    private final String movieNames;

    MovieBatchResponseCallback(String movieNames) {
        this.movieNames = movieNames;
    }

    @Override
    public void execute(Object... args) {
        try {
            // Anything but code 3 is ignored; a code that is not an Integer throws
            // ClassCastException, which the catch below swallows.
            if (args == null || args.length < 2 || (Integer) args[0] != 3) {
                return;
            }
            JSONArray array = new JSONObject((String) args[1]).optJSONArray("data");
            String[] names = movieNames.split(";");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // An item without "name" takes the requested name at the same position: with
                    // "A;B", a nameless second item is stored as B, and nameless items past the
                    // end are skipped.
                    String name = item.optString("name", i < names.length ? names[i] : null);
                    if (name != null) {
                        MovieMessageService.persistData(name, item);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
