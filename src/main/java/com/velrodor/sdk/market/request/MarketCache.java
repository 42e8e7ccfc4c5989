/*
 * Process-wide static caches for market requests: recent quotes keyed by a hash of market type and
 * code, per-type tables with a MarketConfig fallback, and per-type expiry deadlines on the
 * elapsed-realtime clock. It also keeps the server list. The list is saved through MarketDbStore
 * before the in-memory copy changes, and loaded from it on first lookup. getServer picks a debug
 * address first, else the matching entry with the fewest failures, else MarketConfig's default,
 * and markServerUsed raises failure counts.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.tormetra.TAFManager;
import com.velrodor.base.hash.Hasher;
import com.velrodor.sdk.market.model.ServerAddress;
import com.velrodor.sdk.market.model.StockQuote;
import com.velrodor.sdk.market.storage.MarketDbStore;

import java.util.ArrayList;
import java.util.List;

public final class MarketCache {
    /**
     * Holds at most 500 quotes, since LruCache counts each entry as one by default; the least
     * recently used entry is evicted.
     */
    private static final LruCache<Integer, StockQuote> modelCache = new LruCache<>(500);

    private static final SparseArray<short[][]> tableCache = new SparseArray<>();

    private static final SparseArray<Long> expireTimes = new SparseArray<>();

    private static List<ServerAddress> serverList = null;
    private static ServerAddress debugServer = null;

    private static final Hasher hasher = Hasher.create();

    // Cache key built from the market type and the stock code.
    static int hashKey(int type, String code) {
        // A null code maps to key 0 instead of being hashed.
        if (code == null) {
            return 0;
        }
        // The single Hasher is reset and refilled on each call, so concurrent callers must hold
        // its lock or their inputs would mix.
        synchronized (hasher) {
            hasher.reset();
            hasher.putInt(type);
            hasher.putString(code);
            return hasher.hash().asInt();
        }
    }

    static void putModel(StockQuote model) {
        if (model == null) {
            return;
        }
        synchronized (modelCache) {
            modelCache.put(hashKey(model.type, model.code), model);
        }
    }

    static StockQuote getModel(int type, String code) {
        synchronized (modelCache) {
            return modelCache.get(hashKey(type, code));
        }
    }

    public static void putTable(int type, short[][] table) {
        if (table == null) {
            return;
        }
        synchronized (tableCache) {
            tableCache.put(type, table);
        }
    }

    static short[][] getTable(int type) {
        synchronized (tableCache) {
            short[][] result = tableCache.get(type);
            if (result == null) {
                // The fallback is returned but not stored, so it is fetched again on every miss.
                result = MarketConfig.getTradingHours(type);
            }
            return result;
        }
    }

    public static void putExpire(int type, long delay) {
        synchronized (expireTimes) {
            // Stores an absolute deadline: a delay of 5000 at elapsed time 10000 gives 15000.
            expireTimes.put(type, SystemClock.elapsedRealtime() + delay);
        }
    }

    public static long getRemaining(int type) {
        synchronized (expireTimes) {
            Long expire = expireTimes.get(type);
            // At elapsed time 12000 that deadline gives 3000; past the deadline the result goes
            // negative, and a type never set gives 0.
            return (expire != null) ? (expire - SystemClock.elapsedRealtime()) : 0L;
        }
    }

    public static boolean saveServerList(Context context, List<ServerAddress> value) {
        boolean result = MarketDbStore.getInstance(context).saveAddresses(value, TAFManager.isTestEnv(context));
        // Memory changes only after the database write reports success, so the two stay in step; a
        // null list leaves the cache empty.
        if (result) {
            synchronized (MarketCache.class) {
                if (serverList == null) {
                    serverList = new ArrayList<ServerAddress>();
                } else {
                    serverList.clear();
                }

                if (value != null) {
                    serverList.addAll(value);
                }
            }
        }
        return result;
    }

    public static ServerAddress getServer(Context context, boolean isL2) {
        ServerAddress debug = getDebugServer(context);
        // A configured debug address overrides every other choice.
        if (!TextUtils.isEmpty(debug.ip)) {
            return debug;
        }

        ServerAddress target = MarketConfig.getServerAddress(context, isL2);

        ServerAddress result = null;
        synchronized (MarketCache.class) {
            if (serverList == null) {
                // Loaded once per process for the current test or production environment; later
                // saves replace the contents in place.
                serverList = MarketDbStore.getInstance(context).loadAddresses(TAFManager.isTestEnv(context));
            }

            // Prefer the matching server with the fewest failures.
            for (ServerAddress address : serverList) {
                if (address.isL2 == isL2) {
                    // Strict less-than keeps the earliest entry on ties: failure counts 2, 0, 0
                    // pick the second.
                    if (result == null || address.failedCount < result.failedCount) {
                        result = address;
                    }
                }
            }
            if (result == null) {
                result = target;
            }
        }
        return result;
    }

    /**
     * Increments the failure count of the listed entry equal to target and persists it, so
     * getServer favours other entries; targets not in the list are ignored.
     */
    public static void markServerUsed(Context context, ServerAddress target) {
        if (target == null) {
            return;
        }
        ServerAddress result = null;
        synchronized (MarketCache.class) {
            if (serverList != null) {
                for (ServerAddress address : serverList) {
                    if (address.equals(target)) {
                        address.failedCount += 1;
                        result = address;
                        break;
                    }
                }
            }
        }
        if (result != null) {
            MarketDbStore.getInstance(context).updateFailedCount(result);
        }
    }

    private static ServerAddress getDebugServer(Context context) {
        if (debugServer == null) {
            String storage = MarketDbStore.getInstance(context).getConfig("debug_address");
            if (!TextUtils.isEmpty(storage)) {
                // Format: host:port@name
                String[] addresses = storage.split("@");
                String[] host = addresses[0].split(":");
                debugServer = new ServerAddress(host[0], Integer.valueOf(host[1]), addresses[1], false);
            } else {
                debugServer = new ServerAddress();
            }
        }
        return debugServer;
    }
}
