/*
 * Background service that keeps the signed-in user's stored UPOptional rows in step with a remote
 * stock service. startSync starts the service with an intent. onStart queues that intent on a
 * handler running on the service's own HandlerThread, where syncOptional runs and the service then
 * stops itself. syncOptional pulls from the server when nothing is stored locally and pushes the
 * local rows otherwise. Both paths send a DES-encrypted "id|millis" credential and the stored
 * config version, then on a good reply replace local rows and save the new version through
 * OptionalDao.
 */
package com.velrodor.sdk.user.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tormetra.protocol.PStock.GPSReq;
import com.tormetra.protocol.PStock.GPSRsp;
import com.tormetra.protocol.PStock.MyStock;
import com.tormetra.protocol.PStock.PStockAgent;
import com.tormetra.protocol.PStock.UPSReq;
import com.tormetra.protocol.PStock.UPSRsp;
import com.tormetra.request.Response2;
import com.velrodor.base.crypto.DesCipher;
import com.velrodor.base.log.Logger2;
import com.velrodor.sdk.user.db.OptionalDao;
import com.velrodor.sdk.user.OptionalManager;
import com.velrodor.sdk.user.UserManager2;
import com.velrodor.sdk.user.entity.LoginSession;
import com.velrodor.sdk.user.entity.UPOptional;

import java.util.ArrayList;
import java.util.List;

public class UPOptionalSyncService extends Service {

    private static final String TAG = "UPOptionalSyncService";

    /**
     * Intent extra that asks onStart to hold the sync back for ten seconds.
     */
    private static final String EXTRA_NEED_DELAY = "extra_need_delay";

    /**
     * Set in onCreate and used by later callbacks and by onDestroy. The handler runs every sync on
     * the looper's background thread.
     */
    private volatile Looper looper;
    private volatile SyncHandler handler;

    /**
     * 同步自选
     *
     * @param context 上下文
     * @param needDelay 是否需要延迟处理
     */
    public static void startSync(Context context, boolean needDelay) {
        Intent intent = new Intent(context, UPOptionalSyncService.class);
        intent.putExtra(EXTRA_NEED_DELAY, needDelay);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated thread keeps network and database work off the main thread; it lives until
        // onDestroy quits its looper.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        looper = thread.getLooper();
        handler = new SyncHandler(looper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Null intents are ignored, so no sync is queued and stopSelf is not called for that
        // start.
        if (intent != null) {
            // obtainMessage leaves what at 0. The startId rides in arg1 so the handler can stop
            // the service for this start.
            Message msg = handler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            // Drops any sync still waiting, so a burst of start requests runs one sync. Only the
            // newest startId reaches stopSelf(int), which stops the service only when given the
            // most recent id.
            handler.removeMessages(0);
            boolean needDelay = intent.getBooleanExtra(EXTRA_NEED_DELAY, false);
            // A delayed request waits 10000 ms, and any new start within that time replaces it and
            // resets the wait.
            handler.sendMessageDelayed(msg, needDelay ? 10000 : 0);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.debug(this, TAG, "onStartCommand");
        onStart(intent, startId);
        // START_NOT_STICKY keeps the system from recreating the service after it is killed, so a
        // lost sync is not retried until startSync is called again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the background thread; any message still queued is discarded without running.
        looper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    /**
     * The intent's contents are not read; only a null intent prevents the sync.
     */
    private void handleIntent(Intent intent) {
        Logger2.debug(this, TAG, "onHandleIntent");
        if (intent == null) {
            return;
        }
        syncOptional();
    }

    private void syncOptional() {
        Logger2.debug(this, TAG, "syncOptional");
        OptionalDao dao = OptionalDao.getInstance(getApplicationContext());
        LoginSession loginSession = UserManager2.getAccount(this);
        // The session token is what serves as uid for every DAO and server call below. With no
        // session, or an empty token, nothing is synced and onSyncComplete is not called.
        String uid = loginSession != null ? loginSession.getToken() : "";
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        String version = dao.getConfigVersion(uid);
        List<UPOptional> list = dao.getOptionals(uid);
        // An empty local store means there is nothing to push, so the server copy is fetched
        // instead.
        if (list == null || list.isEmpty()) {
            pullOptional(uid, version);
        } else {
            // The push result is not checked.
            pushOptional(uid, version, list);
        }
        // Called after either path, whether the request succeeded or not.
        OptionalManager.onSyncComplete(getApplicationContext());
        Logger2.debug(this, TAG, "syncOptionalComplete");
    }

    /**
     * 根据version从服务端拉取自选数据
     *
     * @param uid uid，即token
     */
    private void pullOptional(String uid, String version) {
        DesCipher desCipher = new DesCipher("YOUR_PSTOCK_KEY");

        // The credential is the DES encryption of "id|currentMillis", built fresh for each
        // request.
        String credential = desCipher.encrypt(uid + "|" + System.currentTimeMillis());
        GPSReq req = new GPSReq(credential, false, version);
        Response2 response2 = new PStockAgent(getApplicationContext(), "pstockETag").newGPSRequest(req).execute();
        if (response2.isSuccess()) {
            GPSRsp rsp = ((PStockAgent.GPSResult) response2.data).rsp;
            if (rsp != null) {
                if (rsp.statusCode == 0) {
                    // When the server returns the version already stored, the local rows are left
                    // untouched.
                    if (!TextUtils.equals(version, rsp.version)) {
                        // Local rows are deleted before the server items are saved, so the server
                        // list replaces rather than merges. A reply with no items leaves the user
                        // with no rows.
                        OptionalDao.getInstance(getApplicationContext()).deleteOptionals(uid);
                        if (rsp.items != null && rsp.items.length > 0) {
                            List<UPOptional> optionalList = new ArrayList<>(rsp.items.length);
                            for (int i = 0; i < rsp.items.length; i++) {
                                MyStock item = rsp.items[i];
                                UPOptional optional = new UPOptional();
                                optional.uid = uid;
                                optional.code = item.scode;
                                optional.platform = item.platform;
                                optional.groupid = item.groupid;
                                optional.setCode = item.marketid;
                                optional.position = item.position;
                                optional.status = item.status;
                                optional.deletetime = item.deletetime;
                                optional.updatetime = item.updatetime;
                                optional.createtime = item.createtime;
                                optionalList.add(optional);
                            }
                            OptionalDao.getInstance(getApplicationContext()).saveOptionals(optionalList);
                        }
                        // An empty or "-1" version is not stored, so the next sync sends the
                        // previously saved version.
                        if (!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                            OptionalDao.getInstance(getApplicationContext()).saveConfigVersion(uid, rsp.version);
                        }
                    }
                } else {
                    Logger2.debug(getApplicationContext(), TAG, "update optional failed statusCode : " + rsp.statusCode);
                }
            } else {
                Logger2.debug(getApplicationContext(), TAG, "update optional failed rsp is null");
            }
        } else {
            Logger2.debug(getApplicationContext(), TAG, "get optional failed ret : " + (response2.data == null ? "null" : ((PStockAgent.GPSResult) response2.data).ret));
        }
    }

    /**
     * 根据version推送自选数据到服务端
     *
     * @param uid  uid，即token
     * @param list 自选集合
     * @return 是否成功
     */
    private boolean pushOptional(String uid, String version, List<UPOptional> list) {
        // Returns true for status 0 and 1 replies and for an empty list, which sends no request.
        // Otherwise it returns false. Every local row is sent, not only rows with needSync set.
        boolean success;
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            success = true;
        }

        MyStock[] items = new MyStock[list.size()];
        for (int i = 0; i < list.size(); i++) {
            UPOptional optional = list.get(i);
            MyStock item = new MyStock();
            item.scode = optional.code;
            item.platform = optional.platform;
            item.groupid = optional.groupid;
            item.marketid = optional.setCode;
            item.position = optional.position;
            // The int status is narrowed to short for the protocol type.
            item.status = (short) optional.status;
            item.deletetime = optional.deletetime;
            item.updatetime = optional.updatetime;
            item.createtime = optional.createtime;
            items[i] = item;
            Logger2.debug(getApplicationContext(), TAG, "update optional name is " + optional.name);
        }
        DesCipher desCipher = new DesCipher("YOUR_PSTOCK_KEY");

        String credential = desCipher.encrypt(uid + "|" + System.currentTimeMillis());
        UPSReq req = new UPSReq(credential, false, version, null, items);
        Response2 response2 = new PStockAgent(getApplicationContext(), "pstockETag").newUPSRequest(req).execute();
        if (response2.isSuccess()) {
            UPSRsp rsp = ((PStockAgent.UPSResult) response2.data).rsp;
            if (rsp != null) {
                Logger2.debug(getApplicationContext(), TAG, "update optional success statusCode is " + rsp.statusCode);
                if (rsp.statusCode == 0) {
                    // needSync is cleared and the rows saved back only when the reply carries a
                    // usable version; with an empty or "-1" version the rows keep their flags.
                    if (!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                        OptionalDao.getInstance(getApplicationContext()).saveConfigVersion(uid, rsp.version);
                        for (UPOptional optional : list) {
                            optional.needSync = false;
                        }
                        OptionalDao.getInstance(getApplicationContext()).saveOptionals(list);
                    }
                } else if (rsp.statusCode == 1) {
                    if (rsp.items != null && rsp.items.length > 0) {
                        OptionalDao.getInstance(getApplicationContext()).deleteOptionals(uid);
                        List<UPOptional> optList = new ArrayList<>(rsp.items.length);
                        for (int i = 0; i < rsp.items.length; i++) {
                            MyStock item = rsp.items[i];
                            UPOptional optional = new UPOptional();
                            optional.uid = uid;
                            optional.code = item.scode;
                            optional.platform = item.platform;
                            optional.groupid = item.groupid;
                            optional.setCode = item.marketid;
                            optional.status = item.status;
                            optional.position = item.position;
                            optional.deletetime = item.deletetime;
                            optional.updatetime = item.updatetime;
                            optional.createtime = item.createtime;
                            optional.needSync = false;
                            optList.add(optional);
                        }
                        OptionalDao.getInstance(getApplicationContext()).saveOptionals(optList);
                    }
                    if (!TextUtils.isEmpty(rsp.version) && !TextUtils.equals("-1", rsp.version)) {
                        OptionalDao.getInstance(getApplicationContext()).saveConfigVersion(uid, rsp.version);
                    }
                } else {
                    success = false;
                    Logger2.debug(getApplicationContext(), TAG, "update optional failed statusCode : " + rsp.statusCode);
                }
            } else {
                success = false;
                Logger2.debug(getApplicationContext(), TAG, "update optional failed rsp is null");
            }
        } else {
            success = false;
            Logger2.debug(getApplicationContext(), TAG, "update optional failed ret : " + (response2.data == null ? "null" : ((PStockAgent.UPSResult) response2.data).ret));
        }
        return success;
    }

    /**
     * Runs on the sync thread: handles the intent, then calls stopSelf with the startId taken from
     * arg1.
     */
    private final class SyncHandler extends Handler {
        public SyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            handleIntent((Intent) msg.obj);
            stopSelf(msg.arg1);
        }
    }
}
