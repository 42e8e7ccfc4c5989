/*
 * Holds a URL and ordered key/value pairs for parameters and headers, and flattens each pair list
 * into one alternating string list for the service bundle.
 */
package com.meizu.flyme.wallet.newphone.assist;

import android.util.Pair;

import java.util.ArrayList;

/**
 * Net请求信息
 */
public class NetRequestInfo {

    public String url;
    public ArrayList<Pair<String, String>> params;
    public ArrayList<Pair<String, String>> headers;

    public ArrayList<String> getParamsList() {
        return convertList(params);
    }

    public ArrayList<String> getHeadersList() {
        return convertList(headers);
    }

    private ArrayList<String> convertList(ArrayList<Pair<String, String>> list) {
        // Null and empty both give null, so the caller leaves the key out; [("a","1"),("b","2")]
        // becomes ["a","1","b","2"].
        if (list == null || list.size() <= 0) return null;
        ArrayList<String> res = new ArrayList<>();
        for (Pair<String, String> item : list) {
            res.add(item.first);
            res.add(item.second);
        }
        return res;
    }

}
