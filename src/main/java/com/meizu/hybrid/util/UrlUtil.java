/*
 * String helpers for page urls: prefix tests for http and file schemes, trimming a url to host
 * plus path, and appending either a whole query or one encoded key=value pair.
 */
package com.meizu.hybrid.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url)&&(url.startsWith("http")||url.startsWith("https"));
    }

    public static boolean isFileUrl(String url) {
        return !TextUtils.isEmpty(url)? url.startsWith("file"): false;
    }

    public static String getUrlWithoutQuery(String url) {
        if(TextUtils.isEmpty(url)){
            return url;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost() + uri.getPath();
    }

    public static String addAllQueryToBaseUrl(String baseUrl , String query) {
        if(TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(query)) {
            return baseUrl;
        }
        return baseUrl + "?" + query;
    }

    public static String addParamToUrl(String url, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return url;
        }

        Uri uri = Uri.parse(url);

        if (TextUtils.isEmpty(uri.getQuery())) {
            url += "?";
        } else {
            url += "&";
        }

        url += (key + "=" + Uri.encode(value));
        return url;
    }

}
