/*
 * Binds to a service in a fixed external package, waits for its binder, and makes one synchronous
 * call through its AIDL interface. requestSync calls getService, which starts the bind and parks
 * the calling thread on mLock for up to 2000 ms until onServiceConnected stores the interface and
 * notifies. Connection callbacks arrive on the main thread, so calling requestSync from the main
 * thread can only end in a timeout. Request fields go into one Bundle and the service fills a
 * second Bundle with a code and value. destroy() unbinds if a bind succeeded and clears the
 * context, so later requests return null.
 */
package com.meizu.flyme.wallet.newphone.assist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.account.pay.service.IWalletNetAssistService;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.ArrayList;

/**
 * Net请求服务连接管理
 */
public class NetAssistServiceManager {

    private static final String SERVICE_ACTION_PAY = "com.meizu.account.pay.WalletNetAssistService";
    private static final String PKG_NAME_PAY = "com.meizu.account.pay";

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PARAMS = "params";
    private static final String EXTRA_HEADERS = "headers";
    private static final String EXTRA_RESULT_CODE = "result_code";
    private static final String EXTRA_RESULT_VALUE = "result_value";
    private static final String EXTRA_PKG = "pkg";

    private Context mContext;
    /**
     * Monitor used only to park getService until the connection callback arrives.
     */
    private final Object mLock = new Object();
    private IWalletNetAssistService mService;
    /**
     * True from a successful bindService until destroy(); it guards unbindService so it runs only
     * for a connection that was bound.
     */
    private boolean mBound;

    public NetAssistServiceManager(Context context) {
        mContext = context;
    }

    /**
     * 请求同步结果
     */
    public String requestSync(NetRequestInfo info) {
        IWalletNetAssistService service = getService();
        // 1. 构建参数Bundle
        // 2. 服务请求
        // 3. 返回请求结果
        if (mContext == null || service == null) {
            LogUtils.e("net assist service bind failed!");
            return null;
        }
        Bundle arg = new Bundle();
        arg.putString(EXTRA_URL, info.url);
        ArrayList<String> params = info.getParamsList();
        if (params != null) {
            arg.putStringArrayList(EXTRA_PARAMS, params);
        }
        ArrayList<String> headers = info.getHeadersList();
        if (headers != null) {
            arg.putStringArrayList(EXTRA_HEADERS, headers);
        }
        arg.putString(EXTRA_PKG, mContext.getPackageName());
        try {
            Bundle res = new Bundle();
            service.request(arg, res);
            // getInt gives 0 when the key is absent, so a service that fills nothing counts as a
            // failure.
            int resultCode = res.getInt(EXTRA_RESULT_CODE);
            LogUtils.i("get result code :" + resultCode);
            // Only code 200 returns the value; any other code or a RemoteException yields null.
            if (resultCode == 200) {
                return res.getString(EXTRA_RESULT_VALUE);
            }
        } catch (RemoteException e) {
            LogUtils.e("net assist service exception!");
            e.printStackTrace();
        }
        return null;
    }

    public void destroy() {
        if (mContext != null) {
            LogUtils.e("destroy net assist service manager");
            // Unbinds whenever a bind has been started.
            if (mBound) {
                try {
                    LogUtils.e("unbind net assist service");
                    // Cleared before unbinding, so a throw from unbindService still leaves the
                    // manager marked unbound.
                    mBound = false;
                    mContext.unbindService(mConnection);
                    mService = null;
                } catch (Exception e) {
                    LogUtils.e("unbind net assist service exception!");
                    e.printStackTrace();
                }
            }
            // With the context null, getService skips binding and requestSync returns null.
            mContext = null;
        }
    }

    private IWalletNetAssistService getService() {
        // 1. 绑定服务
        // 2. 阻塞获取服务对象并返回
        if (mService == null && mContext != null) {
            try {
                Intent serviceIntent = new Intent(SERVICE_ACTION_PAY);
                serviceIntent.setPackage(PKG_NAME_PAY);
                if (mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE)) {
                    mBound = true;
                    synchronized (mLock) {
                        try {
                            // Checked inside the lock: if onServiceConnected already ran after the
                            // bind, its notify is past and waiting would only burn the full 2000
                            // ms.
                            if (mService == null) {
                                // Timed wait; on timeout or interrupt mService stays null and
                                // requestSync returns null.
                                mLock.wait(2000);
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e("bind net assist service exception!");
                e.printStackTrace();
            }
        }
        return mService;
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the AIDL proxy used by requestSync.
            mService = IWalletNetAssistService.Stub.asInterface(service);
            LogUtils.e("get net assist service");
            notifyLock();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.e("net assist service disconnected");
            // A later getService call sees null and binds again.
            mService = null;
        }
    };

    private void notifyLock() {
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

}
