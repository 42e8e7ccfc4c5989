/*
 * Connects the wallet to the voice assistant's service so that spoken entries become bills.
 * bindVoiceService opens the connection, and onServiceConnected registers MyCallback, sets the
 * hint text and shows any pop window asked for earlier. A recognised entry arrives in
 * MyCallback.onSuccess and moves to a new thread. There it is turned into wallet extras, validated
 * by VoiceHelper and inserted with WalletBillSaveHelper, after which the VoiceListener hears the
 * new row id or the error. mService, mBinder and mVoiceConn are shared by the connection, the
 * callback and the pop-window methods.
 */
package com.meizu.flyme.wallet.assist;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletBillSaveHelper;
import com.meizu.flyme.wallet.utils.NetUtils;
import com.meizu.flyme.wallet.utils.TimeUtils;
import com.meizu.voiceassistant.support.IVoiceAssistantCallback;
import com.meizu.voiceassistant.support.IVoiceAssistantService;

import java.util.List;

public class VoiceAssist {
    /** voice service and activity information */
    public static final String VOICE_PACKAGE_NAME = "com.meizu.voiceassistant";
    /**
     * The action is used to bind the service, while the class name below is what
     * isVoiceServiceRunning matches among running services.
     */
    private static final String VOICE_SERVICE_ACTION = "com.meizu.voiceassistant.support.IVoiceAssistantService";
    private static final String VOICE_SERVICE_NAME = "com.meizu.voiceassistant.support.VoiceAssistantSupportService";
    private static final String WALLET_PACKAGE_NAME = "com.meizu.flyme.wallet";
    /** voice callback info */
    private static final String EXTRA_AMOUNT = "result_account_amount";
    private static final String EXTRA_CATEGORY = "result_account_category";
    private static final String EXTRA_DATE = "result_account_date";
    private static final String EXTRA_RAW_TEXT = "result_rawtext";
    private static final String EXTRA_TYPE = "result_account_flowdirection";

    /** available version for query bills from voice service */
    public static final int AVAILABLE_VERSION_FOR_BILL = 66;
    private VoiceListener mVoiceListener;
    private IVoiceAssistantCallback mCallback;
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind. While it is null, the
     * pop-window methods rebind or return early.
     */
    private IVoiceAssistantService mService;
    private VoiceServiceConnection mVoiceConn;
    private Context mContext;
    /**
     * The raw binder from the last connection, passed as the token to displayPopWindow and
     * hidePopWindow.
     */
    private IBinder mBinder;

    public VoiceAssist(VoiceListener callback) {
        // Every bind and unbind goes through this one application-level context.
        mContext = WalletApplication.getInstance().getContext();
        mVoiceListener = callback;
    }

    public interface VoiceListener {
        void onInsertVoiceBillFailed(String failedInfo);
        void onInsertVoiceBillSuccess(String id, String headerDate);
    }

    /**
     * A new connection is created on each bind, so a pending pop-view request belongs only to the
     * connection it was set on.
     */
    private class VoiceServiceConnection implements ServiceConnection {
        private boolean mShowPopView;

        public void showPopView() {
            mShowPopView = true;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IVoiceAssistantService.Stub.asInterface(service);
            mBinder = service;

            if (null != mService) {
                try {
                    // mCallback is created in bindVoiceService before binding, so it is already
                    // set when it is registered here.
                    mService.setFocuses(WALLET_PACKAGE_NAME, 0x10);
                    mService.registerCallback(WALLET_PACKAGE_NAME, mCallback);
                    String hintText = mContext.getResources().getString(R.string.bill_voice_notice);
                    mService.setHintText(hintText, WALLET_PACKAGE_NAME);
                    // A pop view requested before connection is shown once here, and then the flag
                    // is cleared. It is shown directly: displayPopView would bind again whenever
                    // the running check misses the service.
                    if (mShowPopView) {
                        mShowPopView = false;
                        if (!mService.isPopWindowShowing()) {
                            mService.displayPopWindow(WALLET_PACKAGE_NAME, mBinder);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The finally block clears mService even if unregistering throws, so the next
            // displayPopView sees null and binds again.
            if (null != mService) {
                try {
                    mService.unregisterCallback(WALLET_PACKAGE_NAME);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } finally {
                    mService = null;
                }
            }
        }
    }

    /**
     * onSuccess hands the insert to a new thread, so the database work runs off the calling thread
     * and the VoiceListener methods are called on that new thread.
     */
    private class MyCallback extends IVoiceAssistantCallback.Stub {
        @Override
        public void onSuccess(final Intent result) {
            new Thread() {
                @Override
                public void run() {
                    insertVoiceIntentToDb(result);
                }
            }.start();
        }

        @Override
        public void onFailure(Intent result) {
            //do nothing now
        }

        /**
         * Restores the normal hint at each recording start, since a failed insert may have
         * replaced it with an error text.
         */
        @Override
        public void onRecordStart() {
            try {
                if (null != mService) {
                    String hintText = mContext.getResources().getString(R.string.bill_voice_notice);
                    mService.setHintText(hintText, WALLET_PACKAGE_NAME);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void bindVoiceService() {
        // A fresh callback is made for each bind, and any earlier connection is unbound first so
        // only one stays open. BIND_AUTO_CREATE lets the bind start the service.
        mCallback = new MyCallback();
        if (null != mVoiceConn) {
            mContext.unbindService(mVoiceConn);
        }
        mVoiceConn = new VoiceServiceConnection();
        Intent serviceIntent = new Intent();
        serviceIntent.setPackage(VOICE_PACKAGE_NAME);
        serviceIntent.setAction(VOICE_SERVICE_ACTION);
        mContext.bindService(serviceIntent, mVoiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing while no service is bound. After it runs, mVoiceListener is null.
     */
    public void unBindVoiceService() {
        if (null != mVoiceConn) {
            mContext.unbindService(mVoiceConn);
            mVoiceConn = null;
            mService = null;
            mVoiceListener = null;
        }
    }

    public void displayPopView() {
        try {
            // When there is no service or it is not in the running list, the request is stored on
            // the new connection and carried out in onServiceConnected. A window that is already
            // showing is not shown again.
            if (null == mService || !isVoiceServiceRunning()) {
                bindVoiceService();
                mVoiceConn.showPopView();
            } else {
                if (!mService.isPopWindowShowing()) {
                    mService.displayPopWindow(WALLET_PACKAGE_NAME, mBinder);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void hidePopView() {
        // Returns quietly when unbound or when the service is not running. A window is hidden only
        // if the service reports that it is showing.
        if (null == mService || !isVoiceServiceRunning()) return;
        try {
            if (mService.isPopWindowShowing()) {
                mService.hidePopWindow(mBinder);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean isPopViewShowing() {
        // Stays false when unbound, when the service is not running, or when the remote call
        // throws.
        boolean isPopViewShowing = false;
        if (null != mService && isVoiceServiceRunning()) {
            try {
                isPopViewShowing = mService.isPopWindowShowing();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isPopViewShowing;
    }

    /**
     * The five voice extras are copied under plain keys, with the date turned into milliseconds
     * first. A stats event is sent only for input that VoiceHelper accepts. On success the
     * listener gets the new row id from the returned Uri as text, together with that millisecond
     * date.
     */
    private void insertVoiceIntentToDb(Intent intent) {
        Intent insertIntent = new Intent();
        String description = intent.getStringExtra(EXTRA_RAW_TEXT);
        String date = getTimeMills(intent.getStringExtra(EXTRA_DATE));
        String category = intent.getStringExtra(EXTRA_CATEGORY);
        String amount = intent.getStringExtra(EXTRA_AMOUNT);
        String type = intent.getStringExtra(EXTRA_TYPE);
        insertIntent.putExtra("description", description);
        insertIntent.putExtra("date", date);
        insertIntent.putExtra("category", category);
        insertIntent.putExtra("amount", amount);
        insertIntent.putExtra("type", type);
        VoiceHelper ih = new VoiceHelper();
        try {
            if (ih.verifyInputParamsValidity(insertIntent)) {
                StatsAssist.onEvent(StatsAssist.EVENT_VOICE_BILL);
                ContentValues values = ih.getContentValuesByIntent(insertIntent);
                Uri uri = WalletBillSaveHelper.insertBill(mContext.getContentResolver(), values);
                mVoiceListener.onInsertVoiceBillSuccess(ContentUris.parseId(uri) + "", date);
            } else {
                String errorInfo = ih.getErrorText();
                // Without a network, the hint shown by the voice service becomes the network
                // message, but the listener still gets VoiceHelper's own error text.
                if (!NetUtils.checkNetConnected(mContext)) {
                    errorInfo = mContext.getString(R.string.Network_not_open);
                }
                if (null != mService) {
                    mService.setHintText(errorInfo, WALLET_PACKAGE_NAME);
                }
                mVoiceListener.onInsertVoiceBillFailed(ih.getErrorText());
            }
        } catch (Exception e) {
            mVoiceListener.onInsertVoiceBillFailed("exception occurred while inserting bill to database.");
            e.printStackTrace();
        }
    }

    private String getTimeMills(String date) {
        // An empty date or the literal text "null" falls back to the current time. Any other value
        // D is read as midnight by parsing "D 00:00:00.0".
        if (TextUtils.isEmpty(date) || "null".equals(date)) {
            date = System.currentTimeMillis() + "";
        } else {
            date = TimeUtils.getMillsByTime(date + " 00:00:00.0");
        }
        return date;
    }

    public boolean isVoiceServiceRunning() {
        boolean isRun = false;
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and only the class name is compared.
        // An empty list gives false at once.
        List<ActivityManager.RunningServiceInfo> sers = manager.getRunningServices(Integer.MAX_VALUE);
        if (sers.size() <= 0) {
            return false;
        }
        for (int i = 0; i < sers.size(); i++) {
            if (sers.get(i).service.getClassName().equals(VOICE_SERVICE_NAME)) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }
}
