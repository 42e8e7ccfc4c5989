/*
 * Holds the app's real startup logic. onCreate records the singleton and application context, sets
 * Glide's view tag id, then calls init. init does nothing unless network use is allowed or it is
 * forced. Otherwise it starts push in every process. Only in the main process does it set up ads,
 * check whether the :remote or :channel process already runs, pass config fetching and SDK setup
 * to a single background thread, send start reports and post a delayed notification task. Static
 * fields give other classes the instance and context once onCreate has run.
 */
package com.meizu.flyme.wallet.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.TabListUtils;
import com.meizu.flyme.wallet.card.util.ThreadUtils;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.util.CmGameImageLoader;
import com.meizu.flyme.wallet.util.CrashHandler;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.GreenDaoManager;
import com.meizu.flyme.wallet.util.PropertyUtils;
import com.meizu.flyme.wallet.util.PushUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.ObtarelManager;
import com.bratetra.credit.R;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitApp extends WalletApplication implements Handler.Callback{
    /**
     * Main-process start time in milliseconds. Each main-process init sets it, other processes
     * reset it to 0, and it stays unset if init returns early.
     */
    public static long    initTime;
    private       String TAG = InitApp.class.getSimpleName();
    public static Context          AppContext;
    /**
     * Used here only to post the delayed startup task. It is created with the instance, so it
     * exists before onCreate.
     */
    SafeHandler mSafeHandler = new SafeHandler(this);

    /**
     * MultiDex.install runs here, after super.attachBaseContext, so classes in secondary dex files
     * can load before onCreate uses them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Log.e("SplashActivity","yoyo initapp attachBaseContext");
        super.attachBaseContext(base);
        MultiDex.install(this); // 分包
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "yoyo initapp onCreate");
        // Both statics are set before init runs, because init, the background task and the delayed
        // task read them through getInstance and getAppContext. Before this point both return
        // null.
        sInstance = this;
        AppContext = getApplicationContext();
        try {
            // Makes Glide keep its request under this tag id, leaving the plain View tag free. A
            // failure is only logged, so startup goes on.
            ViewTarget.setTagId(R.id.glideIndexTag);
        } catch (Exception e) {
            Log.e(TAG, "setTagId Exception: " + e);
        }
        init();
    }

    public static InitApp sInstance;

    public static InitApp getInstance() {
        return sInstance;
    }

    private void initCrash() {
        CrashHandler.getInstance().init(InitApp.this);
    }

    public void init() {
        init(false);
    }

    /**
     * Each call repeats the steps below, including the start report. init(true) skips the
     * permission check, while init() from onCreate returns early when SPUtils disallows network
     * use, so push, ads and config stay untouched.
     */
    public void init(boolean forceInit) {
        if(!forceInit && !SPUtils.canUseNetwork(AppContext)){
            Log.e(TAG, "not canUseNetwork");
            return;
        }
        Log.e("umeng","init  0");
        // Runs before the process check, so push is set up in every process of the app, not only
        // the main one.
        PushUtils.getInstance().init(AppContext);
        if (isMainProcess()) {
            initTime = System.currentTimeMillis();
            Log.e("SplashActivity","yoyo initapp onCreate initTime" + initTime);
            Log.e("SplashActivity", "yoyo isMainProcess: " + 0);

            //保存广告中需要使用到的ApplicationContext
            YoYoAdManager.init(getAppContext(), DZUtils.getChannal(getAppContext()));


            // 检查 remote / channel 进程是否已在运行，已在运行则视为重启
            boolean hasRemoteRunning = false;
            // The :remote check runs only below Android O. From O on, hasRemoteRunning stays
            // false, so only :channel can mark a restart.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                hasRemoteRunning = isRunningTaskExist(getApplicationContext(), getPackageName() + ":remote");
            }
            boolean hasChannelRunning = isRunningTaskExist(getApplicationContext(), getPackageName() + ":channel");
            // canInit is true only when neither helper process was found, which lets the config
            // fetch use the shorter minimum interval.
            startTaskThread(!hasRemoteRunning && !hasChannelRunning);
            // The restart report is skipped once isReport says it was sent. The start report below
            // goes out on each main-process init, with is_restart set the same way.
            if ((hasRemoteRunning || hasChannelRunning) && !ReportCardUtils.isReport("mz_report_restart_by_live")) {
                Map<String, String> params = new HashMap<>();
                params.put("remote_exist", hasRemoteRunning + "");
                params.put("umeng_exist", hasChannelRunning + "");
                ReportCardUtils.report("mz_report_restart_by_live", params);
            }

            Map<String, String> params = new HashMap<>();
            params.put("is_restart", String.valueOf(hasRemoteRunning || hasChannelRunning));
            ReportCardUtils.report("mz_report_application_start", params);
            if (mSafeHandler != null) {
                // Runs 8000 ms (8 s) after start so it stays off the startup path. Obtarel init is
                // skipped if it has already finished.
                mSafeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ObtarelManager.isInitObtarelFinish()) {
                            ObtarelManager.initObtarelIfNeed(InitApp.getInstance(), true);
                        }
                        NotificationUtils.sendOngoingNotificationIfNeed();
                        NotificationUtils.startNormalTask();
                    }
                }, 8000);
            }
        }else{
            initTime = 0;
        }
    }

    /**
     * All work runs on the shared single-thread executor, off the main thread, so these steps run
     * one after another and after any task queued before them.
     */
    private void startTaskThread(boolean canInit) {
        ThreadUtils.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long currentTime = DZUtils.getCurrentTime();
                    // Read from the common prefs. A missing value reads as 0, so on the first run
                    // the interval equals the current time value.
                    long lastGetUuConfigTime = (long) SPUtils.get(AppContext, "lastGetUuConfigTime", 0L, "common");
                    long interval = Math.abs(currentTime - lastGetUuConfigTime);
                    Log.e(TAG, "yoyo startTaskThread: isGetConfig = "+canInit+", interval = "+interval);
                    // Fetch when a fresh start has waited past MIN_REQUEST_INTERVAL, or when any
                    // start has waited past the configured interval. After a restart canInit is
                    // false, so only the configured interval counts. abs keeps a clock set
                    // backwards from giving a negative gap.
                    if ((canInit && interval > ConfigUtils.MIN_REQUEST_INTERVAL) || (interval > ConfigUtils.getInstance().getConfigRequestInterval(getAppContext()))) {
                        Log.e(TAG, "yoyo GetConfig");
                        // The time is saved before the remote calls, so a failed fetch still waits
                        // a full interval before trying again.
                        SPUtils.put(getAppContext(), "lastGetUuConfigTime", currentTime, "common");
                        //获取页面配置
                        ConfigUtils.getInstance().getConfigRemoteIfNeed(getAppContext());
                        //获取卡片拖拽配置
                        TabListUtils.getInstance().getTabListRemoteIfNeed(getApplicationContext(), null);
                    }
                    //初始化数据库
                    GreenDaoManager.getInstance().init(getAppContext());
                    LogUtil.open(PropertyUtils.isLogEnabled());
                    //初始化异常捕获
                    initCrash();
                    //初始化聚合游戏sdk
                    initCmGameSdk();

                } catch (Exception e) {
                    // One catch covers the whole task. An exception in the config fetch or
                    // database init skips every later step, including crash handler and game SDK
                    // setup.
                    e.printStackTrace();
                }
            }
        });

    }

    private void initCmGameSdk() {
        CmGameAppInfo cmGameAppInfo = new CmGameAppInfo();
        cmGameAppInfo.setAppId("YOUR_CMGAME_APP_ID");
        cmGameAppInfo.setAppHost("https://cmgame-host.example");
        // 激励广告出现概率
        cmGameAppInfo.setRewardAdProbability(50);
        CmGameSdk.initCmGameSdk(this, cmGameAppInfo, new CmGameImageLoader());
        CmGameSdk.initCmGameAccount();
    }

    /**
     * Finds this process by pid in the running-process list and counts it as main only if its name
     * equals the package name, since helper processes carry a suffix such as :remote. A null list,
     * a missing entry or an exception all give false, so init takes the non-main branch.
     */
    public boolean isMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> apps = mActivityManager
                    .getRunningAppProcesses();
            if (apps != null) {
                for (ActivityManager.RunningAppProcessInfo app : apps) {
                    if (app != null && app.pid == pid) {
                        return this.getApplicationInfo().packageName.equals(app.processName);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isMainProcess Exception " + e);
            return false;
        }
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the UI_HIDDEN and MODERATE levels ask for a garbage collection. Other levels do
        // nothing beyond the base call.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
            case TRIM_MEMORY_MODERATE:
                System.gc();
                break;
            default:
                break;
        }
    }


    public static Context getAppContext() {
        return AppContext;
    }


    /**
     * 判断指定名称的进程是否正在运行
     */
    public static boolean isRunningTaskExist(Context mContext, String className) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                // Exact, case-sensitive match on the full process name, for example the package
                // name plus :channel.
                if (appProcess.processName.equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * For Handler.Callback, returning false lets a Handler fall through to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
