/*
 * Keeps the trusted host patterns: a built-in list merged with a "|"-separated string stored under
 * "pref_trust_host" in the "wallet_preference" preferences. obtainCacheHost builds the merged list
 * and then serves it from memory while mCacheValidate is true. updateHostCache stores a new string
 * and clears that flag, so the next obtainCacheHost rebuilds the list from storage.
 */
package com.meizu.flyme.wallet.security.trusthost;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 信任域名缓存管理类
 */
public class TrustHostCache {

    private static final String PREFS_KEY_NEWS_HOST = "pref_trust_host";
    /**
     * Built-in patterns, always placed ahead of the stored ones in the merged list and present
     * even when nothing is stored.
     */
    private static final String[] DEFAULT_HOST_LIST = {
            "*.wallet-vendor.example", "*.wallet-res.example", "*.uczzd.cn", "*.qq.com", "*.baidu.com",
            "*.inveno.com", "*.ifeng.com", "*.youliao.163yun.com", "*.yidianzixun.com",
            "*.xueqiu.com", "*.163.com", "*.pconline.com.cn", "*.yidianzixun.com"};

    private Context mContext;
    /**
     * False until the first build and again after each updateHostCache; volatile so a clear made
     * on another thread is seen by readers.
     */
    private volatile boolean mCacheValidate;
    private List<String> mCacheHost;

    public TrustHostCache(Context context) {
        mContext = context.getApplicationContext();
        mCacheHost = new ArrayList<>();
    }

    /**
     * 本地文件缓存
     */
    private String obtainCache() {
        return SharedPrefer.from(mContext).open("wallet_preference").read().getString(PREFS_KEY_NEWS_HOST, "");
    }

    public synchronized void updateHostCache(String hosts) {
        SharedPrefer.from(mContext).open("wallet_preference").edit().putString(PREFS_KEY_NEWS_HOST, hosts).apply();

        // The in-memory list is left untouched here; clearing the flag is what forces the next
        // read to merge in the new string.
        mCacheValidate = false;
    }

    /**
     * 获取缓存列表，本地缓存+默认
     */
    public List<String> obtainCacheHost() {
        // Both checks are needed: the list is empty before the first build, and the flag is
        // cleared after an update.
        if (!ListUtils.isEmpty(mCacheHost) && mCacheValidate) {
            return mCacheHost;
        }

        List<String> mergeList = new ArrayList<>(Arrays.asList(DEFAULT_HOST_LIST));
        String host = obtainCache();

        if (!TextUtils.isEmpty(host)) {
            String[] srr = host.split("\\|");
            if (srr.length > 0) {
                mergeList.addAll(Arrays.asList(srr));
            }
        } else {
            LogUtils.d("no more local cache");
        }

        // The shared list is refilled in place, so a caller still holding the list returned
        // earlier sees the new contents.
        mCacheHost.clear();
        mCacheHost.addAll(mergeList);
        mCacheValidate = true;

        return mergeList;
    }

}
