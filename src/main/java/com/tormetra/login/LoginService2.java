/*
 * Keeps the device logged in with the server. A background handler thread serializes
 * initialization, login attempts and extra-ID updates, and the GUID, token, extra IDs and retry
 * state are read and written only on that thread. The constructor, network changes, activity
 * events and new extra IDs all request logins through scheduleLogin, which collapses them into one
 * attempt 1.5 s later. A login sends the cached or stored GUID, device info, token and extra IDs.
 * Any new GUID, token or server addresses in the response are stored and announced by broadcasts
 * limited to this app. Failed logins retry with growing delays.
 */
package com.tormetra.login;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.tormetra.TAFInvoke;
import com.tormetra.protocol.Base.IPListInfo;
import com.tormetra.protocol.Base.LoginRsp;
import com.tormetra.util.AndroidUtils;
import com.tormetra.util.Logger2;
import com.tormetra.util.BuglyReporter;
import com.tormetra.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LoginService2 extends TAFInvoke implements Handler.Callback {

    private static final String ACTION_GUID_CHANGED = "com.tormetra.TAFManager.ACTION_GUID_CHANGED";
    private static final String ACTION_TOKEN_CHANGED = "com.tormetra.TAFManager.ACTION_TOKEN_CHANGED";
    private static final String ACTION_ADDRESS_UPDATED = "com.tormetra.TAFManager.ACTION_ADDRESS_UPDATED";

    private static final int MSG_INIT = 0;
    private static final int MSG_LOGIN = 10;
    private static final int MSG_SET_EXTRA_ID = 20;

    /**
     * With these values retries wait 5 s, 10 s and so on up to 50 s, about 275 s in all, before
     * they stop.
     */
    private static final int MAX_RETRY_COUNT = 10;
    private static final long RETRY_INTERVAL = 5000; // 登录失败重试间隔的递增量
    /**
     * 150000 ms is 2.5 minutes between logins caused by activity events.
     */
    static final long LOGIN_THROTTLE_DURATION = 150000; // 用户交互触发登录的节流间隔

    final Context context3;
    private final Handler handler;
    private LoginClient loginClient;
    private LoginDataManager guidStore;
    /**
     * Cached credentials; null means not loaded yet, and MSG_LOGIN fills them from guidStore
     * before an attempt.
     */
    private byte[] guid = null;
    private String xua = null;
    private byte[] token = null;
    /**
     * Keyed by the key passed to call2 and sent with every login; changed only on the handler
     * thread.
     */
    private Map<String, String> extraIds = new HashMap<String, String>(2);
    /**
     * Retry count and the delay of the next retry; a successful login resets both to 0.
     */
    private int retryCount = 0;
    private long retryDelay = 0;

    /**
     * Written on the main thread by ForegroundTracker and read on the handler thread, hence
     * volatile.
     */
    volatile boolean active = false; // 活跃状态（用户需要在 APP 中交互）
    private final BroadcastReceiver connectivityReceiver = new NetworkReceiver2(this);
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ForegroundTracker(this);

    public LoginService2(Context context) {
        super(context);
        this.context3 = context;

        // 在后台线程处理消息，避免主线程卡顿
        HandlerThread handlerThread = new HandlerThread("TAFLoginService");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        // MSG_INIT is queued first with no delay, so loginClient and guidStore exist before the
        // first delayed MSG_LOGIN runs on the same thread.
        handler.sendEmptyMessage(MSG_INIT);

        // 监听网络变化
        context3.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // 监听前后台切换
        if (context3 instanceof Application) {
            ((Application)context3).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        scheduleLogin();
    }

    @Override
    public Bundle call2(String event, String key, Bundle data) {
        // Only set_extra_id is handled here. The value comes from the "data" entry, and the key
        // and value go to the handler thread so that extraIds is never touched on the caller's
        // thread.
        if (TextUtils.equals(event, "set_extra_id")) {
            final String extraIdValue = data != null ? data.getString("data") : null;

            handler.obtainMessage(MSG_SET_EXTRA_ID, new Pair<String, String>(key, extraIdValue)).sendToTarget();

            return null;
        }

        return super.call2(event, key, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                // 准备 登陆客户端、GUID 存储、重新设置渠道
                loginClient = new LoginClient(this.context3);
                guidStore = new LoginDataManager(this.context3);

                // 是否迁移数据
                boolean migrated = guidStore.migrateLegacyData();

                // Migrated legacy data may carry a different GUID, so this app's receivers are
                // told.
                if (migrated) {
                    Intent intent = new Intent(ACTION_GUID_CHANGED);
                    intent.setPackage(context3.getPackageName());
                    context3.sendBroadcast(intent);
                }

                String newChannel = guidStore.getChannel();
                String oldChannel = guidStore.readChannel();
                // The stored channel is replaced only when it is empty or equals "10000", and only
                // by a non-empty value; any other stored channel is kept.
                if ((TextUtils.isEmpty(oldChannel) || TextUtils.equals(oldChannel, "10000"))
                        && !TextUtils.isEmpty(newChannel)) {
                    guidStore.saveChannel(newChannel);
                }

                if (guidStore.isTestMode()) {
                    showTestToast();
                }
                break;

            case MSG_LOGIN:
                // Without a network the attempt is dropped and no retry is counted;
                // NetworkReceiver2 schedules a new attempt once connectivity returns.
                if (!AndroidUtils.isNetworkAvailable(context3)) // 无网络直接返回
                    break;

                // 登录
                final String state = active ? "active" : "background";

                // 是否需要补登
                boolean needResend = false;

                // The store is read only while a value is still null, so values taken from a
                // response stay in memory for later attempts.
                if (guid == null)
                    guid = guidStore.getGuid();

                if (xua == null)
                    xua = guidStore.getDeviceInfo();

                if (token == null)
                    token = guidStore.getToken();

                if (guid != null) {
                    Logger2.getInstance(context3).debug("Login with GUID: %s", StringUtils2.toHexString(guid));
                }

                if (xua != null){
                    Logger2.getInstance(context3).debug("Login with XUA: %s", xua);
                }

                if (token != null){
                    Logger2.getInstance(context3).debug("Login with Token: %d bytes", token.length);
                }
                if (extraIds != null)
                    Logger2.getInstance(context3).debug("Login with ExtraID: %s", extraIds.toString());

                LoginRsp response = loginClient.login(state, guid, xua, token, extraIds, null);
                if (response != null) {
                    // 本地与服务器返回的 GUID 都为空，登录异常
                    if (isZeroBytes(guid) && isZeroBytes(response.vGUID)) {
                        needResend = true;

                        BuglyReporter.reportMessage("[TAFLoginService] BAD LOGIN");
                    }

                    // 服务器返回了 GUID
                    if (!isZeroBytes(response.vGUID))
                        updateGuid(response.vGUID);

                    // 服务器返回了 Token
                    if (response.vToken != null && response.vToken.length > 0)
                        updateToken(response.vToken);

                    // 服务器返回了地址
                    if (response.vInfoList != null && response.vInfoList.length > 0)
                        updateAddresses(response.vInfoList);

                    // 登录成功，重置重试状态
                    if (!needResend) {
                        // Resetting here makes the next failure start again at a 5 s delay.
                        retryCount = 0;
                        retryDelay = 0;
                    }
                } else {
                    needResend = true;
                }

                // 登录失败时重试，最多 10 次，间隔逐次递增
                if (needResend && retryCount < MAX_RETRY_COUNT) {
                    Logger2.getInstance(context3).debug("Login by retry");

                    // The first failure sets retryCount 1 and retryDelay 5000, and the tenth sets
                    // 10 and 50000. After that no retry is queued until some other trigger calls
                    // scheduleLogin.
                    retryCount++;
                    retryDelay += RETRY_INTERVAL;

                    // Removing first keeps at most one login queued. A later scheduleLogin
                    // likewise replaces a pending retry with a 1.5 s attempt, but it leaves the
                    // retry counters as they are.
                    handler.removeMessages(MSG_LOGIN);
                    handler.sendEmptyMessageDelayed(MSG_LOGIN, retryDelay);
                }

                break;

            case MSG_SET_EXTRA_ID:
                // An empty key or value is ignored. A repeated key overwrites the earlier value
                // and triggers a fresh login.
                Pair<String, String> pair = (Pair<String, String>) msg.obj;

                if (TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second)) {
                    break;
                }

                extraIds.put(pair.first, pair.second);
                scheduleLogin();

                break;
        }

        // Returning true marks every message as handled, including unknown ones.
        return true;
    }

    /**
     * 安排登录
     */
    final void scheduleLogin() {
        // Removing before sending debounces: several calls within 1.5 s give a single login 1.5 s
        // after the last call.
        handler.removeMessages(MSG_LOGIN);
        handler.sendEmptyMessageDelayed(MSG_LOGIN, 1500); // 等待 1.5 秒再登录
    }

    private void updateGuid(@NonNull byte[] newGuid) {
        Logger2.getInstance(context3).debug("GUID changed: %s", StringUtils2.toHexString(newGuid));

        guid = newGuid;
        guidStore.saveGuid(guid);

        // setPackage limits the broadcast to receivers in this app.
        Intent guidIntent = new Intent(LoginService2.ACTION_GUID_CHANGED);
        guidIntent.setPackage(context3.getPackageName());
        context3.sendBroadcast(guidIntent);
    }

    private void updateToken(@NonNull byte[] newToken) {
        Logger2.getInstance(context3).debug("Token changed: %d bytes", newToken.length);

        token = newToken;
        guidStore.saveToken(token);

        Intent intent = new Intent(ACTION_TOKEN_CHANGED);
        intent.setPackage(context3.getPackageName());
        context3.sendBroadcast(intent);
    }

    private void updateAddresses(@NonNull IPListInfo[] servers) {
        // Each non-empty IP becomes one Address carrying its entry's type and servant list; the
        // capacity is only an initial size. For IPs ["a", "", "b"], two Addresses are added.
        List<Address> addresses = new ArrayList<Address>(servers.length * 2);

        for (int i = 0; i < servers.length; i++) {
            IPListInfo ipListInfo = servers[i];

            if (ipListInfo == null || ipListInfo.vIPList == null || ipListInfo.vIPList.length <= 0)
                continue;

            for (int j = 0; j < ipListInfo.vIPList.length; j++) {
                if (TextUtils.isEmpty(ipListInfo.vIPList[j]))
                    continue;

                Address address = new Address();
                address.type = ipListInfo.eIpType;
                address.address = ipListInfo.vIPList[j];
                address.servants = ipListInfo.vServantList;

                addresses.add(address);
            }

            Logger2.getInstance(context3).debug("Address updated: %d | %s | %s",
                ipListInfo.eIpType, Arrays.toString(ipListInfo.vIPList), Arrays.toString(ipListInfo.vServantList));
        }

        // The list is saved even when every entry was skipped and it is empty.
        guidStore.saveAddresses(addresses);

        // 广播服务器地址已更新
        Intent addressIntent = new Intent(ACTION_ADDRESS_UPDATED);
        addressIntent.setPackage(context3.getPackageName());

        // A failing broadcast is swallowed so that address handling never aborts the rest of the
        // login step.
        try {
            context3.sendBroadcast(addressIntent);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * ORs all bytes together, so the result is zero only when every byte is zero. For example
     * {0,0,1} gives false, and null or length 0 gives true.
     */
    private boolean isZeroBytes(byte[] array) {
        if (array == null || array.length <= 0) {
            return true;
        }

        byte value = array[0];

        for (int i = 1; i < array.length; i++) {
            value |= array[i];
        }

        return value == 0;
    }

    private void showTestToast() {
        String hint = "" + context3.getPackageName() + " 处于测试环境";

        // Toasts need the main thread, so the runnable is posted to a main-looper handler, which
        // it reuses to repeat itself.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastRunnable(this, hint, handler));
    }
}
