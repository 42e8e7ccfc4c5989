/*
 * Describes one pager page: a tab title, the fully qualified Fragment class name held in uri,
 * optional JSON params, and an event name. getPageFragment creates the fragment by reflection and
 * fills its arguments from params. When creation fails, it returns a NotSupportTipFragment
 * instead.
 */
package com.meizu.flyme.wallet.plugin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class PluginPagerInfo {

    private String name;
    private String uri;
    private String params;
    private String pageEventName;

    public PluginPagerInfo(String name, String uri, String params, String pageName) {
        this.name = name;
        this.uri = uri;
        this.params = params;
        this.pageEventName = pageName;
    }

    public boolean isValid(){
        return true;
    }

    Fragment getPageFragment() {
        return getFragment();
    }

    public String getName() {
        return name;
    }

    public String getPageEventName() {
        return pageEventName;
    }

    private Fragment getFragment() {
        Fragment fragment = null;
        try {
            // This fails if the class is missing, is not a Fragment subclass, or lacks an
            // accessible no-argument constructor; the tip fragment is then returned without
            // arguments.
            fragment = Class.forName(uri).asSubclass(Fragment.class).newInstance();
            fillArgs(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = new NotSupportTipFragment();
        }
        return fragment;
    }

    private void fillArgs(Fragment fragment) {
        // Every JSON value is stored as a string, so {"id":5} gives id="5". Invalid JSON is
        // logged, and the fragment is left without arguments.
        if (!TextUtils.isEmpty(params)) {
            try {
                Bundle bundle = new Bundle();
                JSONObject json = new JSONObject(params);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    bundle.putString(key, json.optString(key));
                }
                fragment.setArguments(bundle);
            } catch (Exception e) {
                LogUtils.e("parse params error:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
