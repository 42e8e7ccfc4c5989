/*
 * Entry point to the UP stock SDK: one-time lazy initialization, page launches, logout on account
 * switch, and a blocking fetch of the user's watchlist with quotes. init registers
 * UpAccountAssistImpl and UpNewsTabFragment with the SDK and runs before every launch or fetch;
 * destroy clears the flag, so the next call initializes again. getUserOptionals chains two private
 * fetchers, each turning an SDK callback into a blocking call with a 5000 ms wait, and falls back
 * to UpInfoHistory when the watchlist call yields null. checkLogoutStatusSync compares the login
 * name recorded by UpAccountAssistImpl with the current account.
 */
package com.meizu.flyme.wallet.up;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.ListUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.tencent.mm.opensdk.utils.Log;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.third.activity.UPStockMainActivity;
import com.velrodor.third.manager.export.UPStockManager;
import com.velrodor.third.manager.export.UPStockMarketCallback;
import com.velrodor.third.manager.export.UPStockOptionalCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * UP 股票 SDK 相关管理：初始化、页面启动与自选股数据获取
 */
public class UpSdkManager {

    private static final String TAG = "UpSdkManager";

    /**
     * Guarded by the class lock in init and destroy; true from a completed init until the next
     * destroy.
     */
    private static boolean sUpInit;

    /**
     * Synchronized so that concurrent first calls register with the SDK only once.
     */
    private static synchronized void init() {
        if (!sUpInit) {
            LogUtils.d("init up sdk");
            Context context = WalletApplication.getInstance().getApplicationContext();
            UPStockManager.init(context);
            UPStockManager.setAccoutAssist(context, new UpAccountAssistImpl());
            UPStockManager.setNewsFragment(context, UpNewsTabFragment.class.getName());
            sUpInit = true;
        }
    }

    /**
     * Runs checkLogoutStatusSync on BackgroundHandler, so the caller does not block on the account
     * lookup.
     */
    public static void checkLogoutStatus() {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                checkLogoutStatusSync();
            }
        });
    }

    /**
     * 检测上证账号和魅族账号是否切换。未授权情况一定检测不出来
     */
    public static void checkLogoutStatusSync() {
        try {
            if (PermissionAuthorizeUtil.isPermissionAuthorized(WalletApplication.getInstance().getApplicationContext())) {
                // An empty cached name means no UP login has been recorded, so nothing is
                // compared.
                String cacheUid = UpInfoHistory.getLoginUid();
                if (!TextUtils.isEmpty(cacheUid)) {
                    Account account = AccountAssist.getMzAccount(WalletApplication.getInstance().getApplicationContext());
                    String uid = account != null ? account.name : "";
                    // Example: the recorded name is "u1" and the current account is "u2" or absent
                    // (""). The names differ, so the SDK is logged out and the record cleared, and
                    // the check does nothing until the next successful auth.
                    if (!TextUtils.equals(cacheUid, uid)) {
                        LogUtils.e("call setLogout for up");
                        UPStockManager.setLogout(WalletApplication.getInstance().getApplicationContext());
                        UpInfoHistory.saveLoginUid("");
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    public static void startUpActivity(Activity context) {
        init();
        try {
            // A launch failure is logged and swallowed; callers get no signal.
            context.startActivity(new Intent(context, UPStockMainActivity.class));
        } catch (Exception e) {
            LogUtils.e("start up main activity error!");
            e.printStackTrace();
        }
    }

    public static void startUpPage(Context context, String upActionUri) {
        init();
        try {
            UPStockManager.startUPStock(context, upActionUri);
        } catch (Exception e) {
            LogUtils.e("start up activity error:" + upActionUri);
            e.printStackTrace();
        }
    }

    /**
     * 销毁 SDK
     */
    public static synchronized void destroy() {
        // A destroy before any init does nothing; after a destroy, the next launch or fetch runs
        // init again.
        if (sUpInit) {
            LogUtils.d("destroy up sdk");
            sUpInit = false;
            UPStockManager.destroy(WalletApplication.getInstance().getApplicationContext());

        }
    }

    /**
     * 获取用户自选股数据
     *
     * @param online 是否实时获取
     * @return 返回自选数据
     */
    public static List<UpUserStockOptionalInfo> getUserOptionals(Context context, boolean online) {
        // Returns null without authorization; otherwise it returns a non-null list, which is empty
        // when nothing could be fetched.
        if (!PermissionAuthorizeUtil.isPermissionAuthorized(context.getApplicationContext())) {
            LogUtils.d("isPermissionAuthorized false, skip request");
            return null;
        }
        init();
        // Runs synchronously here so that a stale login is cleared before the watchlist is
        // requested.
        checkLogoutStatusSync(); //避免切换魅族账号时不能登出
        List<UpUserStockOptionalInfo> result = new ArrayList<>();
        try {
            // Passing online as false asks for offline data, but the fetcher switches to online
            // when an account exists and no UP login is recorded.
            List<UPOptional> optionals = new UserOptionalsFetcher(context, !online).fetch();
            if (optionals != null) {
                if (optionals.size() > 0) {
                    MarketDataFetcher fetcher = new MarketDataFetcher(context, optionals);
                    result.addAll(fetcher.fetchAndConvert());
                } else {
                    Log.w(TAG, "invoke up getUserOptionals return empty list, user no optionals");
                }
                // An empty watchlist is saved too, which clears the stored history. A timed-out
                // watchlist call yields null instead and leads to the history branch.
                UpInfoHistory.saveOptionals(result);
            } else {
                Log.w(TAG, "invoke up getUserOptionals return null!");
                // The history is only returned when it was saved under the current account.
                List<UpUserStockOptionalInfo> history = UpInfoHistory.getOptionals();
                if (history != null && history.size() > 0) {
                    LogUtils.d("use up user optional history:" + history.size());
                    result = history;
                }
            }
        } catch (Exception e) {
            // After an exception, the list returned holds whatever was added before the failure.
            LogUtils.e("invoke up getUserOptionals error!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 待拓展功能
     */
    public static void extraFunction() {
    }

    /**
     * 获取用户自选股详情数据
     */
    private static class MarketDataFetcher {

        private final Object mFetchMarketLock = new Object();

        private Context mContext;
        private List<UPOptional> mList;
        private List<UpUserStockOptionalInfo> mResult;
        private boolean mDone;

        private MarketDataFetcher(Context context, List<UPOptional> optionals) {
            // Entries are built from the watchlist up front, so every stock is returned even if no
            // quote arrives.
            mContext = context.getApplicationContext();
            mList = optionals;
            mResult = new ArrayList<>(optionals.size());
            for (UPOptional item : optionals) {
                mResult.add(UpUserStockOptionalInfo.parse(item));
            }
        }

        /**
         * 获取自选股详情数据并刷新
         */
        public List<UpUserStockOptionalInfo> fetchAndConvert() {
            LogUtils.d("start get market data...");
            // The callback updates mResult entries in place, matching by set code plus code; each
            // quote updates at most the first matching entry.
            UPStockManager.getMarketData(mContext, mList, new UPStockMarketCallback() {
                @Override
                public void onMarketResponse(List<UPMarketData> marketDatas) {
                    LogUtils.d("onMarketResponse:" + marketDatas);
                    if (marketDatas != null && marketDatas.size() > 0) {
                        for (UPMarketData data : marketDatas) {
                            for (UpUserStockOptionalInfo user : mResult) {
                                if (user.isSameStock(data.setCode, data.code)) {
                                    user.refreshData(data.nowPrice, data.changeValue, data.changeRatio, data.name, data.tradeStatus);
                                    break;
                                }
                            }
                        }
                    }
                    // mDone lets a response that arrives before the wait below skip it; otherwise
                    // notifyAll releases the waiter.
                    synchronized (mFetchMarketLock) {
                        mDone = true;
                        mFetchMarketLock.notifyAll();
                    }
                }
            });
            synchronized (mFetchMarketLock) {
                try {
                    if (!mDone) {
                        // Waits at most 5000 ms; on timeout the entries are returned as built,
                        // without waiting further for quotes.
                        mFetchMarketLock.wait(5000);
                    }
                } catch (InterruptedException e) {
                }
            }
            Log.d(TAG, "end get market data. Result is empty?" + ListUtils.isEmpty(mResult));
            return mResult;
        }
    }

    private static class UserOptionalsFetcher {

        private final Object mFetchLock = new Object();

        private Context mContext;
        private boolean mOffline;
        private List<UPOptional> mResult;
        /**
         * Set together with mResult under mFetchLock, so fetch can tell a finished callback from a
         * timeout.
         */
        private boolean mDone;

        private UserOptionalsFetcher(Context context, boolean offline) {
            mContext = context.getApplicationContext();
            mOffline = offline;
        }

        public List<UPOptional> fetch() {
            //已登录魅族账号但未记录 UP 登录账号时，需要联网请求以刷新 sdk 内部的登录账户状态
            boolean forceRequest = AccountAssist.hasFlymeAccount(mContext);
            // Example: an account is present, offline data was requested and no UP login name is
            // recorded. mOffline then flips to false, so the SDK call goes online and refreshes
            // its login state.
            if (forceRequest && mOffline) {
                if (TextUtils.isEmpty(UpInfoHistory.getLoginUid())) {
                    LogUtils.e("up no login account state, trans offline to false!");
                    mOffline = false;
                }
            }
            LogUtils.d("start get user optional data, offline=" + mOffline + ", request login:" + forceRequest);
            // The second argument is true whenever an account is present; the third asks for
            // online data unless offline mode still stands.
            UPStockManager.getUserOptionals(mContext, forceRequest, !mOffline, new UPStockOptionalCallback() {
                @Override
                public void onGetOptionalResponse(List<UPOptional> optionals) {
                    LogUtils.d("onGetOptionalResponse:" + optionals);
                    synchronized (mFetchLock) {
                        mResult = optionals;
                        mDone = true;
                        mFetchLock.notifyAll();
                    }
                }
            });
            // If the callback already ran, mDone skips the wait; otherwise it waits up to 5000 ms,
            // and on timeout mResult stays null.
            synchronized (mFetchLock) {
                if (!mDone) {
                    try {
                        mFetchLock.wait(5000);
                    } catch (InterruptedException ignore) {
                    }
                }
            }
            Log.d(TAG, "end get user optional data. Result empty?" + ListUtils.isEmpty(mResult));
            return mResult;
        }
    }
}
