package com.meizu.flyme.wallet.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a wallet H5 page in WalletHybridActivity.
 */
public class WalletHybridHelper {

    static final String EXTRA_URL = "url";
    static final String EXTRA_DATA = "data";
    static final String EXTRA_DISPLAY = "display";
    static final String EXTRA_PAGE_NAME = "page_name";

    /**
     * @param url      the page's address (http(s), file, or a path of the offline pages)
     * @param params   data handed to the page (JSON), may be empty
     * @param title    the title bar's text; a blank title leaves it to the page
     * @param pageName the page's name in the usage stats
     */
    public static Intent generateHybridIntent(String url, String params, String title, String pageName) {
        Intent intent = new Intent();
        intent.setClassName(WalletApplication.getInstance().getPackageName(), WalletHybridActivity.class.getName());
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DATA, params);
        JSONObject display = new JSONObject();
        try {
            display.put("title", title == null ? "" : title);
            display.put(EXTRA_PAGE_NAME, pageName == null ? "" : pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra(EXTRA_DISPLAY, display.toString());
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra(EXTRA_PAGE_NAME, pageName);
        }
        return intent;
    }

    public static void startHybridPage(Context context, String url, String params, String title, String pageName) {
        Intent intent = generateHybridIntent(url, params, title, pageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
