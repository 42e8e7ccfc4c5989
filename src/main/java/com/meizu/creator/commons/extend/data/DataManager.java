package com.meizu.creator.commons.extend.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the running mini-app shares between its screens: its manifest (manifest.js of its package)
 * and data handed from one screen to the next. A cached JS bundle is trusted only when the
 * manifest names its MD5 (any "md5" value in the manifest).
 */
public class DataManager {
    private static final DataManager sInstance = new DataManager();
    private final Map<String, Object> mTemporary = new HashMap<>();
    private final Set<String> mBundleKeys = new HashSet<>();
    private String mManifest;

    public static DataManager getInstance() {
        return sInstance;
    }

    public synchronized void setMainiFest(String manifest) {
        mManifest = manifest;
        mBundleKeys.clear();
        if (manifest == null || manifest.isEmpty()) {
            return;
        }
        try {
            collectMd5(JSON.parse(manifest));
        } catch (RuntimeException e) {
            // not JSON: no bundle is trusted
        }
    }

    public synchronized String getMainiFest() {
        return mManifest;
    }

    public synchronized boolean isExistByJsBundleKey(String md5) {
        return md5 != null && mBundleKeys.contains(md5.toLowerCase());
    }

    public synchronized void saveTemporaryData(String key, Object value) {
        mTemporary.put(key, value);
    }

    public synchronized Object retrieve(String key) {
        return mTemporary.get(key);
    }

    /** Forgets the manifest and the handed-over data. */
    public synchronized void destroy() {
        mTemporary.clear();
        mBundleKeys.clear();
        mManifest = null;
    }

    private void collectMd5(Object node) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
                if ("md5".equals(e.getKey()) && e.getValue() instanceof String) {
                    mBundleKeys.add(((String) e.getValue()).toLowerCase());
                } else {
                    collectMd5(e.getValue());
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object child : (JSONArray) node) {
                collectMd5(child);
            }
        }
    }
}
