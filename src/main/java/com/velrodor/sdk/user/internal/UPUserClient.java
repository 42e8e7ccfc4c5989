/*
 * Singleton front end that reaches the UPUserProxy content provider in the host app's own package
 * through ContentResolver.call, and turns the Bundles it returns into SDK objects. The getters
 * call the provider on the caller's thread. A UserTask instead runs on a background worker thread,
 * which takes tasks from a bounded queue, calls the provider and posts the outcome to the main
 * thread as a ResultDeliverer. The provider URI is looked up once, under the class lock, and every
 * later call reuses it.
 */
package com.velrodor.sdk.user.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.velrodor.base.util.NetworkUtil2;
import com.velrodor.base.log.Logger2;
import com.velrodor.sdk.user.UserCallback;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UserInfo2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用户系统的入口类
 */
public class UPUserClient {
    private static final String TAG = UPUserClient.class.getSimpleName();

    /**
     * volatile so the double-checked read in getInstance never sees a partly built client.
     */
    private static volatile UPUserClient instance;

    private RemoteHelper remoteHelper;

    /**
     * Holds at most 256 tasks; the worker's take() blocks while the queue is empty.
     */
    private final BlockingQueue<UserTask> pendingTasks;

    private final static BlockingQueue<Runnable> threadPoolQueue =
            new LinkedBlockingQueue<>(256);

    private final static ThreadFactory threadFactory = new HttpThreadFactory();

    /**
     * Keeps 3 core threads; extra threads, up to 256, start only once the 256-slot queue is full,
     * and idle extra threads end after 1 second.
     */
    private final static Executor executor = new ThreadPoolExecutor(3, 256, 1,
            TimeUnit.SECONDS, threadPoolQueue, threadFactory);

    private final Handler mainHandler;

    private Uri providerUri;

    /**
     * Only the first call's context builds the client; later calls return the same instance and
     * ignore their argument.
     */
    public static UPUserClient getInstance(Context context) {
        if (instance == null) {
            synchronized (UPUserClient.class) {
                if (instance == null) {
                    instance = new UPUserClient(context);
                }
            }
        }
        return instance;
    }

    private UPUserClient(Context context) {
        remoteHelper = new RemoteHelper(context);

        pendingTasks = new LinkedBlockingQueue<>(256);

        // Results are delivered through the main looper, so callbacks run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());

        // The worker starts with the client and loops for the rest of the process.
        new WorkerThread("UPUserThread").start();
    }

    public LoginSession getUser(Context context) {
        Bundle bundle = callProvider(context, "get_user", null);
        LoginSession session = null;
        if (bundle != null) {
            // Gives the Bundle the SDK's class loader so getParcelable can rebuild the
            // LoginSession; a null Bundle, from a failed call, yields null.
            bundle.setClassLoader(getClass().getClassLoader());
            session = bundle.getParcelable("data");
        }
        return session;
    }

    public UserInfo2 getUserInfo(Context context) {
        Bundle bundle = callProvider(context, "get_user_info", null);
        UserInfo2 userInfo = null;
        if (bundle != null) {
            bundle.setClassLoader(getClass().getClassLoader());
            userInfo = bundle.getParcelable("data");
        }
        return userInfo;
    }

    /**
     * Resolves the provider URI on first use, then calls the named provider method with the
     * optional extras. A missing, exported or multi-process provider throws a RuntimeException,
     * which is not caught here; a failure of the call itself returns null instead.
     */
    private Bundle callProvider(Context context, String method, Bundle extra) {
        Bundle bundle = null;
        synchronized (UPUserClient.class) {
            if (providerUri == null) {
                try {
                    ComponentName cn = new ComponentName(context.getPackageName(), UPUserProxy.class.getName());
                    PackageManager pm = context.getPackageManager();
                    ProviderInfo pi = pm.getProviderInfo(cn, 0);
                    if (pi.exported) {
                        throw new RuntimeException("UPUserProxy MUST NOT be exported");
                    } else if (pi.multiprocess) {
                        throw new RuntimeException("UPUserProxy MUST NOT be multi-processed");
                    }
                    providerUri = Uri.parse("content://" + pi.authority.split(";")[0]);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new RuntimeException("UPUserProxy not found");
                }
            }
        }
        try {
            bundle = context.getContentResolver().call(providerUri, method, null, extra);
        } catch (Exception e) {
            // a failed provider call yields a null result
        }
        return bundle;
    }

    private void deliverResult(UserCallback callback, Object data, int retCode) {
        mainHandler.post(new ResultDeliverer(this, callback, retCode, data));
    }

    private class WorkerThread extends Thread {
        WorkerThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // Runs the worker at background priority, below the main thread.
            Process
                    .setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (true) {
                UserTask task;
                // Only InterruptedException is caught, so the loop survives interrupts, while an
                // unchecked exception from a task ends this thread.
                try {
                    task = pendingTasks.take();
                    if (task != null) {
                        task.run();
                    }
                } catch (InterruptedException e) {
                    // ignore, try task
                }
            }
        }
    }

    /**
     * run reads owner, context and action, which must be set before the task is queued; extras may
     * be null.
     */
    private class UserTask implements Runnable {
        private Context context;
        UPUserClient owner;
        private UserCallback callback;
        private String action;
        private Bundle extras;

        @Override
        public void run() {
            // -90001 is the code kept both when offline and when the provider call returns null.
            int code = -90001;
            Object data = null;
            //判断网络
            if (!NetworkUtil2.isConnected(context) && !"user_logout".equals(action)) {
                code = -90001;
            } else {
                Bundle bundle = owner.callProvider(context, action, extras);
                Logger2.debug(context, TAG, "UPUserTask - Run: mAction = " + action);
                if (bundle != null) {
                    // A missing ret_code reads as 0. Only the first of data, string and data_array
                    // found, in that order, becomes the payload.
                    code = bundle.getInt("ret_code");
                    if (bundle.containsKey("data")) {
                        data = bundle.getParcelable("data");
                    } else if (bundle.containsKey("string")) {
                        data = bundle.getString("string");
                    } else if (bundle.containsKey("data_array")) {
                        data = bundle.getParcelableArrayList("data_array");
                    }
                }
            }
            // Failure cases are posted too, with a null payload.
            owner.deliverResult(callback, data, code);
        }
    }
}
