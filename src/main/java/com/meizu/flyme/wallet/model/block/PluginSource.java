/*
 * Holds where a plugin's package is fetched from and its download progress as one of the STATUS_
 * constants, starting at STATUS_NOT_DOWNLOAD. setSourceValue fills the fields from JSON, and valid
 * needs both package and URL non-empty.
 */
package com.meizu.flyme.wallet.model.block;

import android.text.TextUtils;

import org.json.JSONObject;

public class PluginSource {

    public static final String OPT_NAME = "name";
    public static final String OPT_PKG = "package";
    public static final String OPT_URL = "url";
    public static final String OPT_SIZE = "size";
    public static final int STATUS_NOT_DOWNLOAD = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_INSTALLED = 4;
    public static final int STATUS_ERROR = 5;
    public int status = STATUS_NOT_DOWNLOAD;
    public String name;
    public String pkg;
    public String url;
    public long size;

    public boolean valid(){
        return !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(url);
    }

    /**
     * Missing keys become "" for the strings and 0 for size; a null object leaves every field
     * unchanged.
     */
    public void setSourceValue(JSONObject jsonObject){
        if(jsonObject == null){
            return;
        }

        name = jsonObject.optString(OPT_NAME);
        pkg = jsonObject.optString(OPT_PKG);
        url = jsonObject.optString(OPT_URL);
        size = jsonObject.optLong(OPT_SIZE);
    }
}
