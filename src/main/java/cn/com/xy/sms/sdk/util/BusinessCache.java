/*
 * forType hands out one instance per type key, made on first request; because it is synchronized,
 * concurrent first callers get the same instance.
 */
package cn.com.xy.sms.sdk.util;

import android.util.LruCache;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Results and pending queries of one kind, shared by all its callers. */
public class BusinessCache {
    private static final Map<String, BusinessCache> sCaches = new HashMap<>();

    /**
     * Default LruCache sizing counts each entry as one, so this holds 50 results and drops the
     * least recently used first.
     */
    public final LruCache<String, JSONObject> dataMap = new LruCache<>(50);
    public final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized BusinessCache forType(String key) {
        BusinessCache cache = sCaches.get(key);
        if (cache == null) {
            cache = new BusinessCache();
            sCaches.put(key, cache);
        }
        return cache;
    }
}
