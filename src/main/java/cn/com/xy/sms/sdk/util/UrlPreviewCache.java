/*
 * forUrls keeps one instance per key for the life of the process, made on first request; the
 * synchronized lookup gives concurrent first callers one instance.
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
public class UrlPreviewCache {
    private static final Map<String, UrlPreviewCache> sCaches = new HashMap<>();

    public final LruCache<String, JSONObject> resultMap = new LruCache<>(50);
    public final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * HashMap accepts a null key, so forUrls(null) also gets its own shared instance.
     */
    public static synchronized UrlPreviewCache forUrls(String key) {
        UrlPreviewCache cache = sCaches.get(key);
        if (cache == null) {
            cache = new UrlPreviewCache();
            sCaches.put(key, cache);
        }
        return cache;
    }
}
