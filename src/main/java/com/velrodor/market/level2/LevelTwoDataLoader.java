/*
 * Loads level-2 market data in two stages. Each public entry goes to the LoaderManager2 singleton,
 * which records the server URL and creates a TradeDateRange. The range works out which trade date
 * to request, using K-line data and, for two of the types, minute data. The chosen date reaches a
 * DateCallback requester, which builds the URL and runs the HTTP call, and its response handler
 * parses the body into a LevelTwoResult. dispatchResult then posts that result so that
 * LevelTwoCallback runs on the main thread.
 */
package com.velrodor.market.level2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.base.http.HttpClient2;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.market.request.MarketConfig;

public class LevelTwoDataLoader {
    /**
     * type is passed through to ZlDataRequester, where 0 selects one URL code and any other value
     * selects the other.
     */
    public static void loadLevelTwoData(Context context, int type, LevelTwoCallback callback) {
        LoaderManager2.getInstance().loadLevelTwoData(context, type, callback);
    }

    /**
     * type is passed to HjSwDataRequester, where 2 selects one summary code and any other value
     * selects the other.
     */
    public static void loadLevelTwoSummary(Context context, int type, LevelTwoCallback callback) {
        LoaderManager2.getInstance().loadLevelTwoSummary(context, type, callback);
    }

    /**
     * type is passed to LsTsDataRequester, where 4 selects the LS list and any other value selects
     * TS.
     */
    public static void loadLevelTwoDetail(Context context, int type, LevelTwoCallback callback) {
        LoaderManager2.getInstance().loadLevelTwoDetail(context, type, callback);
    }

    /**
     * Uses only the last trade date, so no minute query is started for this load.
     */
    public static void loadStockLevelTwoData(Context context, String stockCode, LevelTwoCallback callback) {
        LoaderManager2.getInstance().loadStockLevelTwoData(context, stockCode, callback);
    }

    static class LoaderManager2 {
        private static LoaderManager2 instance;

        private LoaderManager2() {
        }

        /**
         * Synchronized so that concurrent first calls still create only one instance.
         */
        public synchronized static LoaderManager2 getInstance() {
            if (instance == null) {
                instance = new LoaderManager2();
            }
            return instance;
        }

        /**
         * Shared by every HTTP request that the manager starts.
         */
        HttpClient2 httpClient = new HttpClient2();
        /** The level-2 data server, from MarketConfig (set by each load). */
        String baseUrl;

        /**
         * Bound to the main looper, so posted results run on the UI thread whichever thread the
         * HTTP or market callback used.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        private void loadLevelTwoData(Context context, int type, LevelTwoCallback callback) {
            baseUrl = MarketConfig.getLevel2Url(context);
            // A fresh range is created for each load, so date fields from one load never mix with
            // another's.
            TradeDateRange range = new TradeDateRange();
            range.queryTradeDate(context, TradeDateRange.TYPE_ZL, new ZlDataRequester(this, callback, type));
        }

        private void loadLevelTwoSummary(Context context, int type, LevelTwoCallback callback) {
            baseUrl = MarketConfig.getLevel2Url(context);
            TradeDateRange range = new TradeDateRange();
            range.queryTradeDate(context, TradeDateRange.TYPE_HJ_SW, new HjSwDataRequester(this, callback, type));
        }

        private void loadLevelTwoDetail(Context context, int type, LevelTwoCallback callback) {
            baseUrl = MarketConfig.getLevel2Url(context);
            TradeDateRange range = new TradeDateRange();
            range.queryTradeDate(context, TradeDateRange.TYPE_LS_TS, new LsTsDataRequester(this, callback, type));
        }

        private void loadStockLevelTwoData(Context context, String stockCode, LevelTwoCallback callback) {
            baseUrl = MarketConfig.getLevel2Url(context);
            TradeDateRange range = new TradeDateRange();
            range.queryTradeDate(context, TradeDateRange.TYPE_L2, new L2DataRequester(this, callback, stockCode));
        }


        /**
         * A null callback drops the result. Otherwise the result is posted to the main handler
         * instead of being delivered on the calling thread.
         */
        final void dispatchResult(LevelTwoCallback callback, LevelTwoResult result) {
            if (callback != null) {
                mainHandler.post(new CallbackRunnable(this, callback, result));
            }
        }
    }

    static class TradeDateRange {
        static final int TYPE_ZL = 0;
        static final int TYPE_HJ_SW = 1;
        static final int TYPE_LS_TS = 2;
        static final int TYPE_L2 = 3;

        /**
         * -1 means not yet known; resolveDate waits until each value it needs has been filled.
         */
        long firstDate = -1;
        long lastDate = -1;

        /**
         * Holds the minutes field of the last minute item, or 0 when the minute list is empty.
         */
        short minuteValue = -1;

        private TradeDateRange() {
        }

        private void queryTradeDate(Context context, int type, DateCallback callback) {
            UPMarketParam param = new UPMarketParam();
            // Asks for two K-line entries of this instrument; their dates become firstDate and
            // lastDate.
            param.add(1, "000001");
            param.setWantNum(2);

            UPMarketManager.requestStockKLineData(context, param, new KLineDateCallback(this, type, callback));
            // LS_TS and L2 need only lastDate, so the minute query is skipped for them.
            if (type != TYPE_LS_TS && type != TYPE_L2) {
                param = new UPMarketParam();
                param.add(1, "000001");
                param.setWantNum(1);
                UPMarketManager.requestStockMinuteData(context, param, new MinuteDateCallback(this, type, callback));
            }
        }

        /**
         * Called from both response callbacks. For ZL and HJ_SW it reports a date only after both
         * responses have filled their fields, so whichever response arrives second triggers the
         * report.
         */
        final void resolveDate(int type, DateCallback callback) {
            switch (type) {
                case TYPE_ZL:
                case TYPE_HJ_SW: {
                    // once the last minute reaches 15:00 the second date is used, otherwise the first
                    if (firstDate != -1 && lastDate != -1 && minuteValue != -1) {
                        // For example, a last minute of 900 gives 900 / 60 = 15 and selects
                        // lastDate, while 690 gives 11 and selects firstDate.
                        callback.onDate(minuteValue / 60 >= 15 ? lastDate : firstDate);
                    }
                    break;
                }
                case TYPE_LS_TS:
                case TYPE_L2: {
                    // Reported as soon as the K-line reply arrives, because these types start no
                    // minute query.
                    callback.onDate(lastDate);
                    break;
                }
            }
        }

        /**
         * Receives the chosen date, or -1 when one of the queries produced no usable data.
         */
        interface DateCallback {
            void onDate(long date);
        }
    }

    public interface LevelTwoCallback {
        void onResult(LevelTwoResult result);
    }
}
