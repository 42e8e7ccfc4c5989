/*
 * Hosts the callbacks of the money SDK. In onCreate it registers one TransImportCallback, which
 * exports every bill note as JSON, starts a wallet sync, and starts SMS bill parsing once the
 * permission allows it. For a sync, the service creates a status tracker and listens for its
 * events; the first non-zero status is broadcast as a success or failure flag, and the tracker is
 * then stopped. Import results coming back from the SDK are ignored.
 */
package com.meizu.flyme.wallet.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.BillNoteExportHelper;
import com.meizu.flyme.wallet.sync.WalletSyncManager;
import com.meizu.flyme.wallet.sync.WalletSyncRecord;
import com.meizu.flyme.wallet.sync.WalletSyncStatusTracker;
import com.meizu.flyme.wallet.utils.BackgroundHandler;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.meizu.flyme.wallet.utils.SmsParseManager;
import com.ixterio.moneysdk.MoneySDK;
import com.ixterio.moneysdk.transimport.TransImportCallback;

import java.util.ArrayList;
import java.util.List;

public class SuiMoneyService extends Service implements WalletSyncStatusTracker.IStatusChangeListener {

    private static final String TAG = "SuiMoneyService";

    private WalletSyncStatusTracker mSyncStatusTracker;
    private WalletSyncRecord mSyncRecord;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "On sui service create");

        initMoneySdk();
        // Holds the sync record that syncData checks so it does not start a second sync while one
        // is in progress.
        mSyncRecord = WalletSyncRecord.get();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "On start command:" + startId);

        return super.onStartCommand(intent, flags, startId);
    }

    private void initMoneySdk() {
        Log.d(TAG, "Init money sdk.");
        MoneySDK.setImportCallback(new TransImportCallback() {
            @Override
            public String transData() {
                Log.d(TAG, "Money sdk, trans data.");
                // A null result is replaced by an empty list, so the SDK gets an empty JSON array
                // rather than the string for null.
                List<?> billNotes = BillNoteExportHelper.getAllBillNotes(WalletApplication.getInstance());
                if (billNotes != null) {
                    Log.d(TAG, "Get export bill note count:" + billNotes.size());
                } else {
                    billNotes = new ArrayList<>();
                }
                return JSON.toJSONString(billNotes);
            }

            @Override
            public void syncData() {
                Log.d(TAG, "Money sdk, require sync data.");
                // Makes sure the photo folder exists before any sync begins.
                BitmapUtil.makeSurePhotoFold();
                // The tracker is created once per sync request and kept until onChange stops it,
                // so repeated requests do not stack listeners.
                if (mSyncStatusTracker == null) {
                    mSyncStatusTracker = new WalletSyncStatusTracker(SuiMoneyService.this);
                    mSyncStatusTracker.start();
                }
                if (!mSyncRecord.isSyncing()) {
                    Log.w(TAG, "Money sdk, start sync.");
                    WalletSyncManager.startSync();
                } else {
                    Log.w(TAG, "Money sdk, sync has been started.");
                }
            }

            @Override
            public void readSMSBill() {
                // Without the READ_SMS runtime permission nothing is parsed.
                boolean granted = PermissionAuthorizeUtil.checkRuntimePermission(getApplicationContext(),
                        Manifest.permission.READ_SMS);
                if (!granted) {
                    Log.w(TAG, "Permission Read Sms not granted.");
                    return;
                }
                // On the first call, the parse authorization is recorded, so later calls take the
                // else branch; SmsParseManager is initialized, and parsing is scheduled 5000 ms
                // later on the background handler.
                boolean firstLaunch = !PermissionAuthorizeUtil.isPermissionParseSmsAuthorized(getApplicationContext());
                Log.d(TAG, "On read sms bill.first launch:" + firstLaunch);
                if (firstLaunch) { // 钱包首次解析短信
                    PermissionAuthorizeUtil.authorizePermissionParseSms(getApplicationContext());
                    SmsParseManager.init(getApplicationContext());
                    Runnable parseTask = new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "handle parse sms launch.");
                            boolean firstLaunch = true; // this task is only scheduled on first launch
                            WalletSmsParseService.try2StartParsingSms(SuiMoneyService.this, null, firstLaunch);
                        }
                    };
                    BackgroundHandler.getInstance().postDelayed(parseTask, 5000);
                } else {
                // Calls after the first one parse straight away, without a delay.
                WalletSmsParseService.try2StartParsingSms(getApplicationContext(), null, false);
                }
            }

            @Override
            public void smsBillImportResult(boolean importSuccess, String message) {
                // do nothing
            }
        });
    }

    @Override
    public void onChange(WalletSyncStatusTracker.WalletSyncStatusEvent event) {
        Log.d(TAG, "Money sdk, sync status change:" + event.getStatus());
        // Status 0 is ignored and the tracker is left running until a later status arrives.
        if (event == null || event.getStatus() == 0) {
            return;
        }
        boolean result = false;
        // Only status -11 is treated as a successful sync; every other non-zero status is reported
        // as false.
        if (event.getStatus() == -11) {
            result = true;
        }
        Log.d(TAG, "Sync result:" + result);
        Intent syncIntent = new Intent();
        // Broadcasts the outcome under the SDK's action, with the result carried in the
        // sync_result extra.
        syncIntent.setAction("com.ixterio.moneysdk.action.BILL_SYNC_FINISH");
        syncIntent.putExtra("sync_result", result);
        sendBroadcast(syncIntent);
        // The tracker is stopped after the first non-zero status, so a later syncData call creates
        // a new one.
        if (mSyncStatusTracker != null) {
            mSyncStatusTracker.stop();
            mSyncStatusTracker = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSyncRecord != null) {
            mSyncRecord = null;
        }
        // Stops the tracker so it delivers no further events to this destroyed service.
        if (mSyncStatusTracker != null) {
            mSyncStatusTracker.stop();
            mSyncStatusTracker = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
