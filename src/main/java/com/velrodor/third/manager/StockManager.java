/*
 * Singleton entry point for third-party account login, the user's optional stock list and market
 * quotes, with results routed back to the app on the main thread. Login runs: authorize HTTP
 * request, LoginHttpCallback, requestMeizuLogin, MeizuAuthTask on the thread pool, then
 * handleLoginResult, which either reports a result code or sends the account login request with
 * the auth code as session id. Results reach callers as Handler messages: what 1000 for the app
 * callback, 1001 for a LoginListener, and the result codes 1 to 7 themselves for the user
 * callback.
 */
package com.velrodor.third.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.tormetra.TAFManager;
import com.velrodor.base.crypto.DesCipher;
import com.velrodor.base.http.HttpClient2;
import com.velrodor.base.http.HttpRequest2;
import com.velrodor.base.network.HttpExecutor;
import com.velrodor.common.SchemeRouter;
import com.velrodor.investmentadviser.UPInvestmentAdviser;
import com.velrodor.market.MarketSessionManager;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.sdk.user.UserSdk;
import com.velrodor.sdk.user.entity.UPOptional;
import com.velrodor.sdk.user.internal.OptionalManager;
import com.velrodor.third.log.LoginLogManager;
import com.velrodor.third.manager.a.AccountInfo2;
import com.velrodor.third.manager.export.UPStockAppCallback;
import com.velrodor.third.manager.export.UPStockMarketCallback;
import com.velrodor.third.manager.export.UPStockOptionalCallback;
import com.velrodor.third.manager.export.UPStockUserCallback;
import com.velrodor.third.manager.meizu.IUpMzAccountAssist;
import com.velrodor.third.url.UrlConfig;
import com.velrodor.third.view.InvestmentAdviserLauncher;
import com.velrodor.threeparty.pay.PayConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;

/**
 * 股票管理器
 */
public class StockManager implements Handler.Callback {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance;
     * release(true) sets it back to null, so the next getInstance builds a new manager.
     */
    private static volatile StockManager instance;

    /**
     * Always the application context, since the only constructor call passes
     * getApplicationContext().
     */
    Context context;
    private HttpClient2 httpClient;

    // 魅族登录辅助类
    IUpMzAccountAssist authAssist;

    /**
     * Weak so the manager does not keep an activity alive; replaced on every requestMeizuLogin,
     * even with a null activity for background login.
     */
    WeakReference<Activity> activityRef;

    /**
     * Current account; fetchOptional fills it from the stored uid when it has no token, while
     * logout and release(true) clear it.
     */
    AccountInfo2 userInfo;

    private String uid;

    // 用户接口回调
    private UPStockUserCallback userCallback;

    // App回调
    private UPStockAppCallback appCallback;

    // 回调handler
    private Handler handler;

    // 静默登录
    private LoginListener silentLoginTask;

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(256);
    private static final ThreadFactory threadFactory = new HttpThreadFactory();
    /**
     * With the queue bounded at 256, the pool keeps 3 core threads and adds threads toward 256
     * only once 256 tasks are waiting; extra threads idle for 1 second end, and when both are full
     * execute throws RejectedExecutionException under the default policy.
     */
    private static final Executor executor = new ThreadPoolExecutor(3, 256, 1, TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * 初始化UPStockManagerImpl
     *
     * @param context Context
     */
    private StockManager(Context context) {
        this.context = context;
        this.httpClient = new HttpClient2(context.getApplicationContext());
        // Bound to the main looper, so every message handled in handleMessage runs on the main
        // thread whichever thread sent it.
        this.handler = new Handler(Looper.getMainLooper(), this);
        // Sets the static test or production URLs from the asset config before any request is
        // made.
        this.loadConfig(context);
    }

    public static StockManager getInstance(Context context) {
        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two threads from both building one.
        if (instance == null) {
            synchronized (StockManager.class) {
                if (instance == null) {
                    instance = new StockManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 设置魅族账号认证辅助类
     *
     */
    public void setAuthAssist(IUpMzAccountAssist authAssist) {
        this.authAssist = authAssist;
    }

    /**
     * 初始化业务SDK
     */
    public void init() {
        TAFManager.start(context);
        // TAFManager starts in every process, but the market session and user SDK setup run only
        // in the main process.
        if (isMainProcess(context)) {
            MarketSessionManager.init(context);
            UserSdk.setFirstEnter(context, false);
        }
    }

    /**
     * 魅族用户是否已经登录
     */
    public boolean isThirdAccountLogin() {
        if (authAssist != null) {
            return authAssist.isMzAccountLogin();
        }
        return false;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * 通过魅族帐号登录，并到后台完成自动注册流程
     * <p>
     * 自动登录流程：魅号登录成功获取authCode、根据authCode获取用户详细信息、完成用户自动注册
     * </p>
     *
     * @param activity    自动认证界面跳转页
     * @param requestCode 自动认证界面调转requestCode
     * @param needUid     用于解析funKey的数据
     * @param silent      是否需要静默登录
     * @param callback    回调
     */
    public void login(Activity activity, int requestCode, String needUid, final boolean silent, final UPStockUserCallback callback) {
        // Kept for notifyLoginResult and handleMessage; a later login replaces it, so only the
        // latest caller is answered.
        userCallback = callback;

        String url = UrlConfig.authorizeUrl;
        // GET with an empty form body and a 30 000 ms timeout, the same request fetchAuthCode
        // sends.
        HttpRequest2 request = new HttpRequest2(url, "GET", HttpRequest2.createFormBody(new HashMap<String, String>()), 30 * 1000);
        HttpExecutor.execute(httpClient, request, new LoginHttpCallback(this, activity, requestCode, needUid, silent));
    }

    /**
     * Same authorize request as login, but the reply goes through LoginInfoHttpCallback, which
     * starts a silent login and reports to the listener.
     */
    private void fetchAuthCode(LoginListener callback) {
        String url = UrlConfig.authorizeUrl;
        HttpRequest2 request = new HttpRequest2(url, "GET", HttpRequest2.createFormBody(new HashMap<String, String>()), 30 * 1000);
        HttpExecutor.execute(httpClient, request, new LoginInfoHttpCallback(this, callback));
    }

    /**
     * 请求魅族登录
     *
     * @param activity    自动认证界面跳转页
     * @param requestCode 自动认证界面调转requestCode
     * @param needUid     魅族认证请求参数
     * @param uid         用于解析funKey的数据
     * @param silent      是否需要静默登录
     * @param callback    回调
     */
    final void requestMeizuLogin(Activity activity, int requestCode, String needUid, String uid, boolean silent, LoginListener callback) {
        // Set before the task is queued, so the task reads this activity when it runs.
        activityRef = new WeakReference<>(activity);
        // The auth assist is called on a pool thread, not on the thread of the HTTP callback that
        // got here.
        executor.execute(new MeizuAuthTask(this, silent, needUid, requestCode, callback, uid));
    }

    /**
     * 处理登录结果
     *
     * @param info     用户信息
     * @param result   登录结果
     * @param msg      登录错误时的信息。
     * @param callback 回调
     */
    final void handleLoginResult(AccountInfo2 info, int result, String msg, LoginListener callback) {
        // A null info means the login ended without an auth code: the code goes to the user
        // callback and listener, and also to the app callback as what 1000 with an empty message.
        if (info == null) {
            notifyLoginResult(result, msg, callback);
            sendResultMessage(result, "");
            return;
        }
        Log.d("UPStockManagerImpl", "=====请求UP账号");
        // The auth code is appended to the login URL as the session id; AccountLoginCallback
        // receives the info, the listener and msg.
        String url = UrlConfig.loginUrl + info.sessionId;
        HttpRequest2 request = new HttpRequest2(url, "GET", HttpRequest2.createFormBody(new HashMap<String, String>()), 30 * 1000);
        HttpExecutor.execute(httpClient, request, new AccountLoginCallback(this, info, callback, msg));
    }

    /**
     * 缓存用户信息，在用户登陆后调用
     */
    private void saveUid(AccountInfo2 info) {
        // Nothing is stored when the token is empty; the token is DES-encrypted before it goes
        // into the private preferences file.
        if (info != null && !TextUtils.isEmpty(info.token)) {
            SharedPreferences sp = context.getSharedPreferences("up_user_login_info", Context.MODE_PRIVATE);
            DesCipher tool = new DesCipher("YOUR_KEY");
            sp.edit().putString("up_user_uid", tool.encrypt(info.token)).apply();
        }
    }

    /**
     * 清除保存的用户信息，比如退出登录的时候调用
     */
    private void clearUid() {
        SharedPreferences sp = context.getSharedPreferences("up_user_login_info", Context.MODE_PRIVATE);
        // Writes an empty string instead of removing the key; loadUid treats empty as no uid and
        // skips decryption.
        sp.edit().putString("up_user_uid", "").apply();
    }

    /**
     * 读取保存的用户唯一标识，用于上传服务器
     *
     * @return 用户风付唯一标识，没有则返回空字符串
     */
    private String loadUid() {
        SharedPreferences sp = context.getSharedPreferences("up_user_login_info", Context.MODE_PRIVATE);
        String uidT = sp.getString("up_user_uid", "");
        // Only non-empty values are decrypted, so a cleared or never-saved uid comes back as the
        // empty string.
        if (!TextUtils.isEmpty(uidT)) {
            DesCipher tool = new DesCipher("YOUR_KEY");
            uidT = tool.decrypt(uidT);
        }
        return uidT;
    }

    /**
     * 通知用户登录结果。
     *
     * @param result   登录结果
     * @param msg      登录错误时的信息
     * @param callback 静默登录回调
     */
    private void notifyLoginResult(int result, String msg, LoginListener callback) {
        Log.d("UPStockManagerImpl", "=====回调登录结果：" + (userCallback != null));
        // The result code travels as the message's what and msg as its obj, so handleMessage picks
        // it up in its final branch.
        if (userCallback != null) {
            if (userCallback != null) {
                Message message = handler.obtainMessage();
                message.obj = msg;
                message.what = result;
                message.sendToTarget();
            }
        }
        if (callback != null) {
            Log.d("UPStockManagerImpl", "=====回调登录结果发消息");
            Message message = handler.obtainMessage();
            message.obj = callback;
            // The listener rides in obj and the result code in arg1.
            message.what = 1001;
            message.arg1 = result;
            message.sendToTarget();
        }
    }

    /**
     * 发送消息
     *
     * @param what 结果码
     * @param msg  结果信息
     */
    private void sendResultMessage(int what, String msg) {
        Message message = handler.obtainMessage();
        message.obj = msg;
        // The code goes in arg1 because what is taken by the 1000 marker that routes the message
        // to onAppCallback.
        message.what = 1000;
        message.arg1 = what;
        message.sendToTarget();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clears the in-memory account, broadcasts login state 1 and empties the stored uid, so a
        // later fetchOptional finds no token.
        LoginLogManager.addLocalLogin(context);
        userInfo = null;
        sendLoginStateBroadcast(1);
        clearUid();
    }

    /**
     * 处理URL外链地址
     */
    public void handleUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("velrodor://ffzx")) {
                Uri uri = Uri.parse(url);
                String type = uri.getQueryParameter(("type"));
                if ("wxgpc".equals(type)) {
                    InvestmentAdviserLauncher.launchAdviser(context, "209");
                } else if ("ztjb".equals(type)) {
                    InvestmentAdviserLauncher.launchAdviser(context, "210");
                } else if ("gpc".equals(type)) {
                    InvestmentAdviserLauncher.launchAdviser(context, "2091");
                }
            } else {
                SchemeRouter.openUri(context, Uri.parse(url));
            }
        }
    }

    final OptionalManager getUserManager() {
        // Reuses the shared OptionalManager once it exists; otherwise a new one is built on every
        // call.
        return OptionalManager.isInstanceCreated() ? OptionalManager.getInstance(context) : new OptionalManager(context, false);
    }

    /**
     * 查询用户自选数据
     * <p>
     * 需要联网同步且已有用户标识时从服务器同步，否则返回本地自选数据
     *
     * @param syncServer 是否需要联网同步用户自选数据
     * @param callback   返回数据回调
     */
    private void fetchOptional(final boolean syncServer, UPStockOptionalCallback callback) {
        // Falls back to the token saved by saveUid when none is held in memory; if none is saved,
        // the token is the empty string and only local data is returned.
        if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
            userInfo = new AccountInfo2();
            userInfo.token = loadUid();
        }
        Log.d("UPStockManagerImpl", "=====开始获取用户自选 isSyncServer:" + syncServer);
        if (syncServer && !TextUtils.isEmpty(userInfo.token)) {
            // 需要联网同步用户自选数据
            fetchOptionalFromServer(callback);
        } else {
            // 返回无需联网同步自选数据
            fetchOptionalLocal(callback);
        }
    }

    private void fetchOptionalFromServer(final UPStockOptionalCallback callback) {
        // The listener is added before syncOptionals is called, so a result the sync reports can
        // reach it.
        getUserManager().addListenerSilently(new OptionalDataCallback(this, callback));
        getUserManager().syncOptionals(false);
    }

    private void fetchOptionalLocal(final UPStockOptionalCallback callback) {
        Log.d("UPStockManagerImpl", "=====返回无需联网同步自选数据 检测回调" + (callback != null));
        // With no callback nothing is read, since the list would have nowhere to go.
        if (callback != null) {
            List<UPOptional> list = getUserManager().switchUser(userInfo.token);
            Log.d("UPStockManagerImpl", "=====返回无需联网同步自选数据:" + list);
            callback.onGetOptionalResponse(list);
        }
    }

    private void fetchOptionalRef(boolean isSyncServer, WeakReference<UPStockOptionalCallback> callback) {
        // The weak reference may have been cleared while a background login ran; then nothing is
        // fetched and no callback is made.
        if (callback != null) {
            UPStockOptionalCallback cb = callback.get();
            if (cb != null) {
                Log.d("UPStockManagerImpl", "=====开始获取用户自选");
                fetchOptional(isSyncServer, cb);
            }
        }
    }

    private boolean isOptionalSynced() {
        if (OptionalManager.isInstanceCreated()) {
            List<UPOptional> list = OptionalManager.getInstance(context).getOptionals();
            // Counts as synced only with a non-empty list in the shared OptionalManager and a
            // token held in memory.
            if (list != null && !list.isEmpty() && userInfo != null && !TextUtils.isEmpty(userInfo.token)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void getOptional(boolean isLoginBg, boolean isSyncServer, UPStockOptionalCallback callback) {
        // Held weakly so a pending background login does not keep the caller alive.
        WeakReference<UPStockOptionalCallback> ref = new WeakReference<>(callback);
        Log.d("UPStockManagerImpl", "=====获取用户自选是否需要静默登录 isLoginBg:" + isLoginBg);
        // Background login runs only when asked for and the data is not already synced; its
        // listener is kept in silentLoginTask, which release clears.
        if (isLoginBg && !isOptionalSynced()) {
            // 静默登录
            Log.d("UPStockManagerImpl", "=====获取用户自选需要静默登录");
            silentLoginTask = new OptionalLoginListener(this, isSyncServer, ref);
            fetchAuthCode(silentLoginTask);
        } else {
            Log.d("UPStockManagerImpl", "=====获取用户自选不需要静默登录");
            fetchOptionalRef(isSyncServer, ref);
        }
    }

    /**
     * 查询行情数据
     *
     * @param optionalData 需要查询行情的自选数据
     * @param callback     返回数据回调
     */
    public synchronized void queryMarket(List<UPOptional> optionalData, final UPStockMarketCallback callback) {
        WeakReference<UPStockMarketCallback> ref = new WeakReference<>(callback);
        // Null or empty input is answered at once with null, if the callback is still reachable.
        if (optionalData == null || optionalData.isEmpty()) {
            if (ref.get() != null) {
                ref.get().onMarketResponse(null);
            }
            return;
        }
        UPMarketParam marketParam = new UPMarketParam();
        marketParam.setSimpleData(false);
        // Null items are skipped; every other item adds its setCode and code to the request.
        for (int i = 0, count = optionalData.size(); i < count; i++) {
            UPOptional item = optionalData.get(i);
            if (item != null) {
                marketParam.add(item.setCode, item.code);
            }
        }
        // MarketDataCallback receives both the weak reference and the callback itself.
        UPMarketManager.requestStockHq(context, marketParam, new MarketDataCallback(this, ref, callback));
    }

    public AccountInfo2 getUserInfo() {
        return userInfo;
    }

    /**
     * 发送登录状态广播
     */
    private void sendLoginStateBroadcast(int login) {
        Intent intent = new Intent("USER_LOGIN_STATE_CHANGE_ACTION");
        intent.putExtra("key_login_state", login);
        context.sendBroadcast(intent);
    }

    /**
     * 判断是否是主进程
     */
    private boolean isMainProcess(Context ctx) {
        String processName = "";
        BufferedReader bufferedReader = null;
        try {
            int pid = android.os.Process.myPid();
            // The main process is recognized by its name, read here from /proc/<pid>/cmdline; read
            // errors are swallowed and leave the name empty.
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = bufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends the name with NUL bytes, and trim removes them since they are below
                // the space character.
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException exception) {
            }
        }
        // where /proc gives no name, the runtime's name of this process
        if (TextUtils.isEmpty(processName) && android.os.Build.VERSION.SDK_INT >= 28) {
            processName = android.app.Application.getProcessName();
        }
        // Below API 28 with no name from /proc, the empty name never equals the package name, so
        // the process counts as not main.
        return TextUtils.equals(processName, ctx.getPackageName());
    }

    /**
     * 设置APP回调
     */
    public void setAppCallback(UPStockAppCallback callback) {
        this.appCallback = callback;
    }

    /**
     * 回调到APP层
     */
    private void onAppCallback(int result, String msg) {
        // Reached on the main thread through a what 1000 message.
        if (appCallback != null) {
            appCallback.onCallback(result, msg);
        }
    }

    /**
     * ActivityResult
     *
     * @return 处理了该请求，则返回true，否则false
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the auth assist handles results; without one every result is reported as not
        // handled.
        if (authAssist != null) {
            return authAssist.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message != null) {
            if (message.what == 1000) {
                String msg = "";
                if (message.obj != null) {
                    msg = message.obj.toString();
                }
                // 到APP层结果回调
                onAppCallback(message.arg1, msg);
            } else if (message.what == 1001) {
                LoginListener callback = (LoginListener) message.obj;
                if (callback != null) {
                    callback.onLoginResult(message.arg1);
                }
            } else {
                String msg = "";
                if (message.obj != null) {
                    msg = message.obj.toString();
                }
                Log.d("UPStockManagerImpl", "=====回调登录结果处理消息检查状态" + message.what + (userCallback != null));
                if (userCallback != null) {
                    if (userCallback == null) {
                        return false;
                    }
                    // Only code 1 reports success; codes 2 to 5 report failure with an empty
                    // message, 6 and 7 fall back to a default message when msg is empty, and any
                    // other code is dropped.
                    if (message.what == 1) {
                        // 用户已经登录状态
                        Log.d("UPStockManagerImpl", "=====回调登录结果处理消息成功");
                        userCallback.onLoginResponse(true, "");
                    } else if (message.what == 2) {
                        // 用户取消授权
                        userCallback.onLoginResponse(false, "");
                    } else if (message.what == 3) {
                        userCallback.onLoginResponse(false, "");
                    } else if (message.what == 4) {
                        userCallback.onLoginResponse(false, "");
                    } else if (message.what == 5) {
                        userCallback.onLoginResponse(false, "");
                    } else if (message.what == 6) {
                        userCallback.onLoginResponse(false, TextUtils.isEmpty(msg) ? "请设置账号认证实现" : msg);
                    } else if (message.what == 7) {
                        // 登录失败
                        userCallback.onLoginResponse(false, TextUtils.isEmpty(msg) ? "登录失败" : msg);
                    }
                }
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * 清除回调
     */
    public void clearCallbacks() {
        // Only the callbacks are dropped; authAssist and silentLoginTask stay in place.
        appCallback = null;
        userCallback = null;
    }

    /**
     * 资源释放
     *
     * @param finish 是否清空静态变量
     */
    public void release(boolean finish) {
        authAssist = null;
        silentLoginTask = null;
        appCallback = null;
        userCallback = null;
        // Without finish the account and singleton remain; with it the shared optional data is
        // reset, the account is forgotten and getInstance will build a new manager.
        if (finish) {
            if (OptionalManager.isInstanceCreated()) {
                OptionalManager.getInstance(context).reset();
            }
            userInfo = null;
            instance = null;
        }
        ActivityStackManager.clearActivities();
    }

    /**
     * Scans zx_config.xml in the assets for an env tag: val "0" switches the adviser and pay URLs
     * to their test values, any other value or a missing attribute to production; open or parse
     * errors are swallowed, leaving the static fields as they were.
     */
    private void loadConfig(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open("zx_config.xml");
            //创建XmlPullParser
            XmlPullParser parser = Xml.newPullParser();
            //为Pull解释器设置要解析的XML数据
            parser.setInput(is, "UTF-8");

            int event = parser.getEventType();
            //循环读取
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("env".equals(tagName)) {
                            String val = parser.getAttributeValue(null, "val");
                            if ("0".equals(val)) {
                                UPInvestmentAdviser.isTest = true;
                                PayConfig.useTest = true;
                            } else {
                                UPInvestmentAdviser.isTest = false;
                                PayConfig.useTest = false;
                            }
                            UPInvestmentAdviser.MAIN_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.TEST_URL : UPInvestmentAdviser.PRODUCT_URL;
                            UPInvestmentAdviser.PERSONAL_CENTER = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.PERSONAL_CENTER_TEST_URL : UPInvestmentAdviser.PERSONAL_CENTER_PRO_URL;
                            UPInvestmentAdviser.UPNEWS_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.UPNEWS_TEST_URL : UPInvestmentAdviser.UPNEWS_PRO_URL;
                            UPInvestmentAdviser.MZ_UPNEWS_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.MZ_UPNEWS_TEST_URL : UPInvestmentAdviser.MZ_UPNEWS_PRO_URL;
                            UPInvestmentAdviser.UPNEWS_ACCOUNT_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.UPNEWS_ACCOUNT_TEST_URL : UPInvestmentAdviser.UPNEWS_ACCOUNT_PRO_URL;
                            UPInvestmentAdviser.UPNEWS_JINNANG_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.UPNEWS_JINNANG_TEST_URL : UPInvestmentAdviser.UPNEWS_JINNANG_PRO_URL;
                            UPInvestmentAdviser.UPNEWS_ACCOUNT_JINNANG_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.UPNEWS_ACCOUNT_JINNANG_TEST_URL : UPInvestmentAdviser.UPNEWS_ACCOUNT_JINNANG_PRO_URL;
                            UPInvestmentAdviser.UPNEWS_FIVESTAR_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.UPNEWS_FIVESTAR_TEST_URL : UPInvestmentAdviser.UPNEWS_FIVESTAR_PRO_URL;
                            UPInvestmentAdviser.UPNEWS_HARDEN_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.UPNEWS_HARDEN_TEST_URL : UPInvestmentAdviser.UPNEWS_HARDEN_PRO_URL;
                            UPInvestmentAdviser.UPNEWS_AGGREGATION_URL = UPInvestmentAdviser.isTest ? UPInvestmentAdviser.UPNEWS_AGGREGATION_TEST_URL : UPInvestmentAdviser.UPNEWS_AGGREGATION_PRO_URL;
                            PayConfig.payUrl = PayConfig.useTest ? PayConfig.testUrl : PayConfig.productUrl;
                            // This break leaves only the switch, so the loop reads on and a later
                            // env tag overrides an earlier one.
                            break;
                        }
                        break;
                }
                // Advancing at the end of each pass also moves past the START_DOCUMENT event the
                // loop begins on.
                event = parser.next();
            }

        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Accessors for the callbacks of this package, which call these as StockManager.x(manager, ...).
    static void saveUid(StockManager m, AccountInfo2 info) { m.saveUid(info); }

    static void sendLoginStateBroadcast(StockManager m, int login) { m.sendLoginStateBroadcast(login); }

    static void notifyLoginResult(StockManager m, int result, String msg, LoginListener callback) { m.notifyLoginResult(result, msg, callback); }

    // The HTTP callbacks run off the main thread: the app callback goes through the main-thread handler.
    static void onAppCallback(StockManager m, int result, String msg) { m.sendResultMessage(result, msg); }

    static void fetchOptionalRef(StockManager m, boolean isSyncServer, WeakReference<UPStockOptionalCallback> callback) { m.fetchOptionalRef(isSyncServer, callback); }
}
