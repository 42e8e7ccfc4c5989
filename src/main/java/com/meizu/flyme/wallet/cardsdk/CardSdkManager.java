/*
 * Builds and pushes the stock card for the card assistant, picking once at class load a
 * collapsible or a normal update helper, depending on whether the assistant supports folding.
 * updateCard fetches the user's optional stocks and compares them with a cached copy of the last
 * accepted list. It hands only forced, changed or acceptable data to the helper. switchCardType
 * flips the persisted fold flag and redraws from that cache. All state is static and shared by
 * every caller: the helper, the cache, the fold flag and the in-progress flag.
 */
package com.meizu.flyme.wallet.cardsdk;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.meizu.assistant.cardsdk.AssistantCardManager;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.cardsdk.update.CardSdkUpdateHelper;
import com.meizu.flyme.wallet.cardsdk.update.CollapsibleCardSdkUpdateHelper;
import com.meizu.flyme.wallet.cardsdk.update.NormalCardSdkUpdateHelper;
import com.meizu.flyme.wallet.up.UpInfoHistory;
import com.meizu.flyme.wallet.up.UpSdkManager;
import com.meizu.flyme.wallet.up.UpUserStockOptionalInfo;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.SharedPrefer;

import java.util.List;

public class CardSdkManager {

    private static final String TAG = "CardSdkManager";

    /**
     * Every redraw goes through this helper, together with the current fold flag.
     */
    private static CardSdkUpdateHelper mCardSdkUpdateHelper;

    /**
     * 用于优化刷新逻辑, 记录上一次的行情数据, 做新数据比较
     */
    private static UpOptionalCacheHistory sLastOptionalCache = new UpOptionalCacheHistory();

    /**
     * 仅折叠屏生效的 flag, 折叠屏会多出来折叠形式的卡片, 展开的就是正常的卡片
     */
    private static boolean sFolding;

    /**
     * 标记当前是否在处理折叠状态切换, 避免重复触发切换
     */
    private static boolean sProcessingModeChange;

    static {
        if (AssistantCardManager.isSupportFold(WalletApplication.getInstance())) {
            mCardSdkUpdateHelper = new CollapsibleCardSdkUpdateHelper();
        } else {
            mCardSdkUpdateHelper = new NormalCardSdkUpdateHelper();
        }
        // Restores the fold form saved by switchCardType; with no saved value the card starts in
        // the folding form (true).
        sFolding = SharedPrefer.from(WalletApplication.getInstance())
                .open("wallet_preference")
                .read()
                .getBoolean(CardSdkConstants.LAST_FOLD_STATUS, true);
    }

    /**
     * 切换显示形式
     *
     * @param context context
     */
    public static void switchCardType(Context context) {
        // Ignores a new switch while one is running; the flag is cleared at the end of this
        // method.
        if (sProcessingModeChange) {
            return;
        }
        sProcessingModeChange = true;
        sFolding = !sFolding;
        // commit writes synchronously, so the flipped value is what the static block reads back
        // after a process restart.
        SharedPrefer.from(WalletApplication.getInstance())
                .open("wallet_preference")
                .edit()
                .putBoolean(CardSdkConstants.LAST_FOLD_STATUS, sFolding)
                .commit();
        // Redraws only from the last accepted list. Before the first update the flag is still
        // flipped and saved, and the next refresh draws the new form.
        if (sLastOptionalCache.isInit()) {
            // switchMode true tells the helper this redraw comes from a form change, not from new
            // data.
            refreshRemoteViews(context, sLastOptionalCache.mLastData, true);
        } else {
            Log.w(TAG, "can not perform this action before data loaded");
        }
        sProcessingModeChange = false;
    }

    private static void refreshRemoteViews(Context context, List<UpUserStockOptionalInfo> stockList, boolean switchMode) {
        mCardSdkUpdateHelper.updateCard(context, stockList, sFolding, switchMode);
    }

    /**
     * Refresh remote views
     *
     * @param context     context
     * @param forceUpdate True the data check will not take effect and cached data is shown first
     */
    public static void updateCard(Context context, boolean forceUpdate) {
        // A forced update first draws the shared cached list so the card is not blank while the
        // fetch below runs; it then still fetches and draws.
        if (forceUpdate) {
            List<UpUserStockOptionalInfo> sharedData = UpInfoHistory.getOptionals();
            if (!ListUtils.isEmpty(sharedData)) {
                LogUtils.d("force update, show cache to keep user from waiting too long");
                refreshRemoteViews(context, sharedData, false);
            } else {
                Log.w(TAG, "force update without cache, user may wait seconds");
            }
        }
        // Fetches the current optional list, passing forceUpdate on to the fetch.
        List<UpUserStockOptionalInfo> dataList = UpSdkManager.getUserOptionals(context, forceUpdate);
        // 与上次刷新得到的旧数据进行比较, 数据未变化或数据异常时跳过此次刷新
        if (!forceUpdate && !sLastOptionalCache.isDataStatusChange(dataList) && sLastOptionalCache.isInit()) {
            // Unchanged data still moves the timestamp, so shouldUpdateData's 40-second window
            // counts from the latest check, not from the last redraw.
            sLastOptionalCache.updateTime();
            LogUtils.d("stock data not change, skip");
        } else if (!forceUpdate && !sLastOptionalCache.shouldUpdateData(dataList)) {
            // Reached when the data changed but shouldUpdateData rejects it, e.g. every stock went
            // from valid to invalid within 40 seconds.
            Log.w(TAG, "do not update up optional data while data error, skip data");
        } else {
            // Forced, first-time or accepted changed data: the cache takes the new list before it
            // is drawn, so later comparisons and switchCardType use it.
            sLastOptionalCache.update(dataList);
            refreshRemoteViews(context, dataList, false);
        }
    }

    /**
     * 注册卡片事件监听
     *
     * @param context ctx
     */
    public static void registerFrequentEvent(Context context) {
        LogUtils.d("registerFrequentCardEvent");
        AssistantCardManager.registerFrequentCardEvent(context, true, CardSdkConstants.CARD_ID);
    }

    /**
     * 取消注册监听, 务必与前者配对使用
     *
     * @param context ctx
     */
    public static void unregisterFrequentEvent(Context context) {
        LogUtils.d("unregisterFrequentCardEvent");
        AssistantCardManager.registerFrequentCardEvent(context, false, CardSdkConstants.CARD_ID);
    }

    /**
     * 用于拦截完全相同或者错误的股票数据刷新
     */
    private static class UpOptionalCacheHistory {
        /**
         * Stays false until the first update call; the comparison helpers treat an uninitialized
         * cache as always needing an update.
         */
        private boolean mInit = false;

        /**
         * Keeps the list reference passed to update; switchCardType redraws from it.
         */
        private List<UpUserStockOptionalInfo> mLastData;
        public long mLastUpdateTime;

        /**
         * @param stockList 更新数据
         */
        public void update(List<UpUserStockOptionalInfo> stockList) {
            mInit = true;
            mLastUpdateTime = SystemClock.elapsedRealtime();
            mLastData = stockList;
        }

        public void updateTime() {
            mLastUpdateTime = SystemClock.elapsedRealtime();
        }

        /**
         * 有无初始化过数据
         *
         * @return true 已初始化, false 未初始化
         */
        public boolean isInit() {
            return mInit;
        }

        /**
         * 数据是否发生变化(有无数据不同, 数量不同或者任一条目不相等)
         *
         * @param stockList 传入待对比数据
         * @return true 如果两个list状态不一致的话
         */
        public boolean isDataStatusChange(List<UpUserStockOptionalInfo> stockList) {
            // Null handling: both null means no change; exactly one null means a change.
            if (mLastData == null || stockList == null) {
                return mLastData != null || stockList != null;
            } else if (mLastData.size() != stockList.size()) {
                return true;
            }
            // Compares item by item in order with equals, so the same stocks in a new order also
            // count as a change.
            int size = mLastData.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (!mLastData.get(i).equals(stockList.get(i))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 距上次更新不超过 40 秒, 且所有股票相同并都从有效数据变为无效数据时, 拦截此次更新
         *
         * @param stockList new data
         * @return true以更新
         */
        public boolean shouldUpdateData(List<UpUserStockOptionalInfo> stockList) {
            if (mInit) {
                // More than 40 000 ms since the last update or updateTime always allows the
                // update, as does an uninitialized cache below.
                if (Math.abs(SystemClock.elapsedRealtime() - mLastUpdateTime) > 1000 * 40) {
                    return true;
                }
            } else {
                return true;
            }

            // An empty list on either side or a different count always allows the update; only
            // same-size lists reach the per-item check.
            if (ListUtils.isEmpty(mLastData) || ListUtils.isEmpty(stockList) || mLastData.size() != stockList.size()) {
                return true;
            } else {
                int size = mLastData.size();
                for (int i = 0; i < size; i++) {
                    UpUserStockOptionalInfo last = mLastData.get(i);
                    UpUserStockOptionalInfo next = stockList.get(i);
                    // A different stock at the same position allows the update.
                    if (!last.isSameStock(next)) {
                        return true;
                    }
                    // Allows the update if the old item was already invalid or the new item is
                    // valid. Only when every position went from valid to invalid does the loop
                    // finish and return false. Example: three valid stocks, then all three invalid
                    // 20 s later gives false; if one stays valid it gives true.
                    if (!last.isValueAvailable() || next.isValueAvailable()) {
                        return true;
                    }

                }
            }
            return false;
        }

    }

}
