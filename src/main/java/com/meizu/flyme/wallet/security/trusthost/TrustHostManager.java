/*
 * Checks URLs against trusted host patterns and reports the result to observers keyed by URL. A
 * caller registers an observer for a URL and then calls verifyHost. A match against
 * TrustHostCache's merged list accepts at once; on a miss, TrustHostFetcher fetches the remote
 * list, which is stored in the cache and checked alone. Either way the observer is removed before
 * it gets accept or interrupt, so it hears once. unregisterObserver instead drops a pending
 * observer with notifyCancel. The observer map is a plain HashMap touched by these calls and by
 * the network callback.
 */
package com.meizu.flyme.wallet.security.trusthost;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信任域名校验管理类
 */
public class TrustHostManager {

    /**
     * Double-checked locking; volatile makes a fully built instance visible to threads that skip
     * the lock.
     */
    private volatile static TrustHostManager sInstance;

    private HostParser mHostParser;
    private TrustHostCache mTrustHostCache;
    private TrustHostFetcher mTrustHostFetcher;

    /**
     * Created on first registration and holding one observer per URL; registering the same URL
     * again replaces the earlier observer without notifying it.
     */
    private Map<String, HostInterruptObserver> mObservers;

    public static TrustHostManager getInstance() {
        if (sInstance == null) {
            synchronized (TrustHostManager.class) {
                if (sInstance == null) {
                    sInstance = new TrustHostManager();
                }
            }
        }
        return sInstance;
    }

    private TrustHostManager() {
        mHostParser = new HostParser();
        mTrustHostCache = new TrustHostCache(WalletApplication.getInstance());
        mTrustHostFetcher = new TrustHostFetcher(WalletApplication.getInstance());
    }

    public void registerObserver(String url, HostInterruptObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("can NOT register null observer");
        }
        if (mObservers == null) {
            mObservers = new HashMap<>();
        }
        mObservers.put(url, observer);
    }

    public void unregisterObserver(String url) {
        if (mObservers != null && mObservers.containsKey(url)) {
            HostInterruptObserver observer = mObservers.get(url);
            mObservers.remove(url);

            if (observer != null) {
                observer.notifyCancel();
            }
        }
    }

    /**
     * Removing before notifying ensures each registration gets at most one result; if no observer
     * is registered for the URL, the check still runs but nobody is told.
     */
    private void notifyVerify(String url, boolean accept) {
        if (mObservers != null) {
            HostInterruptObserver observer = mObservers.get(url);
            mObservers.remove(url);

            if (observer != null) {
                if (accept) {
                    observer.notifyAccept();
                } else {
                    observer.notifyInterrupt("unknown host, interrupt");
                }
            }
        }
    }

    public void verifyHost(final String url) {
        List<String> cacheHost = mTrustHostCache.obtainCacheHost();
        boolean parse = mHostParser.parse(url, cacheHost);

        if (parse) {
            LogUtils.d("nice, hit cache");
            notifyVerify(url, true);
        } else {
            LogUtils.d("miss cache, fetch latest trust host");

            TrustHostFetcher.TrustHostCallback call = new TrustHostFetcher.TrustHostCallback() {
                @Override
                public void onResponse(String hosts) {
                    // The fetched string replaces the stored one, and the next obtainCacheHost
                    // merges it with the built-in list.
                    mTrustHostCache.updateHostCache(hosts);

                    // The re-check uses only the fetched string, not the built-in patterns, which
                    // already failed above.
                    boolean finalParse = mHostParser.parse(url, hosts);
                    notifyVerify(url, finalParse);
                }

                @Override
                public void onError(String error) {
                    // A network error counts as untrusted, so the observer gets notifyInterrupt.
                    notifyVerify(url, false);
                }
            };

            mTrustHostFetcher.fetch(call);
        }
    }
}
