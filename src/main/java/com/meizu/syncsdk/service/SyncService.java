/*
 * Hosts the one SyncWorker that runs sync rounds. It is driven either by start and stop intents or
 * by a bound client through the ILinkInterface binder. Both start paths create and start the
 * worker while synchronized on the service object. Every worker event goes through
 * SyncListenerProxy, which forwards it first to the bound client's callback and then to the
 * listener registered with SyncManager. After an exception or a finished round, and only when a
 * local listener exists, the proxy resets the sync order and stops the service.
 */
package com.meizu.syncsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.ILinkCallBack;
import com.meizu.syncsdk.ILinkInterface;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.SyncOrderManager;
import com.meizu.syncsdk.interfaces.ISyncListener;

public class SyncService extends Service {
    private static final String TAG = SyncService.class.getSimpleName();
    public static final String EXTRA_OPERATION = "operation";
    public static final String EXTRA_IS_AUTO_SYNC = "isAutoSync";
    public static final String EXTRA_OPERATION_START = "start";
    public static final String EXTRA_OPERATION_STOP = "stop";
    /**
     * Created on the first start and never cleared, so every later start reuses this worker.
     */
    private SyncWorker mWorker;

    ILinkInterface mILinkInterface = new ILinkInterface.Stub() {
        @Override
        public void setCallBack(ILinkCallBack callBack) throws RemoteException {
            // asInterface wraps the binder in a proxy when the client lives in another process. A
            // later setCallBack replaces the earlier callback.
            mLinkCallBack = ILinkCallBack.Stub.asInterface(callBack.asBinder());
        }

        @Override
        public void start(boolean isAutoSync) {
            // There is at most one worker. A start while its round runs is ignored, and so is its
            // isAutoSync value; a start after the round has ended runs a new one.
            synchronized (SyncService.this) {
                if (mWorker == null) {
                    mWorker = new SyncWorker(SyncService.this, new SyncListenerProxy());
                }
                mWorker.setAutoSync(isAutoSync);
                mWorker.start();
            }
        }

        @Override
        public void quit() {
            if (mWorker != null) {
                mWorker.quit();
            }
        }

        @Override
        public void restart() {
            if (mWorker != null) {
                mWorker.restart();
            }
        }
    };

    /**
     * Set only through the binder's setCallBack. It stays null for intent-only use, and then only
     * the local listener is notified.
     */
    private ILinkCallBack mLinkCallBack;

    @Override public IBinder onBind(Intent intent) {
        return mILinkInterface.asBinder();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String operation = intent.getStringExtra(EXTRA_OPERATION);
            boolean isAutoSync = intent.getBooleanExtra(EXTRA_IS_AUTO_SYNC, false);
            if (EXTRA_OPERATION_START.equals(operation)) {
                synchronized (SyncService.this) {
                    if (mWorker == null) {
                        mWorker = new SyncWorker(this, new SyncListenerProxy());
                    }
                    mWorker.setAutoSync(isAutoSync);
                    mWorker.start();
                }
            } else if (EXTRA_OPERATION_STOP.equals(operation)) {
                // With no worker to quit, the service stops itself directly.
                if (mWorker != null) {
                    mWorker.quit();
                } else {
                    stopSelf();
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, delivering a null
        // intent, which the check above ignores.
        return START_STICKY;
    }

    @Override public void onCreate() {
        super.onCreate();
    }

    @Override public void onDestroy() {
        if (mWorker != null) {
            // Ends the worker's round together with the service.
            mWorker.quit();
        }
        super.onDestroy();
    }

    private class SyncListenerProxy implements ISyncListener {

        public void onBeforeSync() {
            if (mLinkCallBack != null) {
                try {
                    mLinkCallBack.onBeforeSync();
                } catch (RemoteException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
            if (SyncManager.get().getSyncListener() != null) {
                SyncManager.get().getSyncListener().onBeforeSync();
            }
        }

        public void onModelSyncStart(String modelName) {
            if (mLinkCallBack != null) {
                try {
                    mLinkCallBack.onModelSyncStart(modelName);
                } catch (RemoteException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
            if (SyncManager.get().getSyncListener() != null) {
                SyncManager.get().getSyncListener().onModelSyncStart(modelName);
            }
        }

        /**
         * Codes and messages are flattened into parallel string arrays, where index i describes
         * e[i], because the remote callback takes strings.
         */
        public void onSyncException(SyncException... e) {
            try {
                if (mLinkCallBack != null) {
                    String[] codes = new String[e.length];
                    String[] messages = new String[e.length];
                    for (int i = 0, size = e.length; i < size; i++) {
                        codes[i] = e[i].getCode().toString();
                        messages[i] = e[i].getMessage();
                    }
                    mLinkCallBack.onSyncException(codes, messages);
                }
            } catch (RemoteException e1) {
                Logger.e(TAG, e1.getMessage());
            }
            // A RemoteException from the remote callback does not skip the local listener.
            if (SyncManager.get().getSyncListener() != null) {
                SyncManager.get().getSyncListener().onSyncException(e);
                // The order is reset and the service stopped only after a local listener has been
                // told; with none registered, the service keeps running.
                SyncOrderManager.get().initSyncOrder();
                stopSelf();
            }
        }

        public void onAfterSync() {
            if (mLinkCallBack != null) {
                try {
                    mLinkCallBack.onAfterSync();
                } catch (RemoteException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
            if (SyncManager.get().getSyncListener() != null) {
                SyncManager.get().getSyncListener().onAfterSync();
                // A completed round also cancels the scheduled job, on top of resetting the order
                // and stopping the service.
                SyncManager.get().cancelJobScheduler();
                SyncOrderManager.get().initSyncOrder();
                stopSelf();
            }
        }
    }
}
