/*
 * Runs a one-time new-device flow. On a device where neither activation flag is set, it shows a
 * foreground notification that counts down 24 hours, starts a blacklist check and, when a boot
 * state exists, uploads device info. Each piece of async work takes a slot in a shared
 * running-task counter when it starts and gives it back when it ends. Every completion path then
 * calls checkAndEnd, which stops the service once no slots remain. Notification taps come back
 * through onStartCommand as boolean extras: one stops the countdown, the other opens an in-app
 * insurance page.
 */
package com.meizu.flyme.wallet.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.model.ResultModel;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.network.RequestManager;
import com.meizu.flyme.wallet.newphone.BlackListCheckTask;
import com.meizu.flyme.wallet.newphone.DeviceStateHelper;
import com.meizu.flyme.wallet.newphone.NetworkChangeHelper;
import com.meizu.flyme.wallet.newphone.assist.NetAssistAsyncRequest;
import com.meizu.flyme.wallet.newphone.assist.NetRequestInfo;
import com.meizu.flyme.wallet.security.RSARC4Coder;
import com.meizu.flyme.wallet.utils.CommonSysUtils;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.NetUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class NewPhoneService extends Service {

    private static final String TAG = "NewPhoneService";

    /**
     * Limits retries made while a network is connected: each such failure increments
     * mUploadRetryCount, and another attempt is made only while the count stays below 3.
     */
    private static final int UPLOAD_RETRY_LIMIT = 3;

    /**
     * Separate request codes keep the stop and jump PendingIntents distinct. Both target this
     * service and differ only in extras, which Intent matching ignores, so with one shared code
     * FLAG_UPDATE_CURRENT would merge them.
     */
    private static final int NEW_PHONE_SERVICE_INTENT_REQUEST_CODE_STOP = 0;
    private static final int NEW_PHONE_SERVICE_INTENT_REQUEST_CODE_JUMP = 1;

    private static final int NEW_PHONE_COUNT_DOWN_NOTIFICATION_ID = 666;
    private static final int NEW_PHONE_COUNT_DOWN_SERVICE_ID = 777;  // the unique ID we create
    /**
     * Boolean extra keys read in onStartCommand; getNotificationView and getNotificationBuilder
     * set them on the PendingIntents they build.
     */
    private static final String NEW_PHONE_SERVICE_PARAM_KEY_STOP = "stop";
    private static final String NEW_PHONE_SERVICE_PARAM_KEY_JUMP = "jump";

    private static final String URL_BROKEN_SCREEN_INSURANCE =
                    "https%3a%2f%2fjr-res.wallet.example%2fresources%2fjr%2fflyme7%2fhtml%2finsurance%2fservlet.html" +
                    "%3fgroup%3dscreen_broken%26isFullScreen%3dtrue";

    /**
     * The url parameter is appended already percent-encoded, so its own query string stays inside
     * that one parameter value of the outer deep link.
     */
    private static final String URI_NEW_PHONE_BROKEN_SCREEN = "mzwallet://com.meizu.flyme.wallet/link/h5" +
                    "?showTitle=true" +
                    "&titleName=碎屏保" +
                    "&backToHome=false" +
                    "&url=" + URL_BROKEN_SCREEN_INSURANCE;

    private DeviceStateHelper mDeviceStateHelper;
    private CountDownTimer mCountDownTimer;
    private NetAssistAsyncRequest mUploadRequest;
    private Notification.Builder mBuilder;
    private RemoteViews mNotificationViews;
    private NetworkChangeHelper mNetworkChangeHelper;
    /**
     * Counts upload failures that happen while connected, across the service's whole lifetime.
     */
    private int mUploadRetryCount = 0;
    private BlackListCheckTask mBlackListCheckTask;
    /**
     * Number of outstanding tasks; checkAndEnd stops the service when it reaches zero.
     */
    private AtomicInteger mRunningTaskCount;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the service.
     */
    private Handler mUiHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();

        // The helpers must exist before check() runs, because it reads device state through them.
        initData();
        check();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void initData() {
        mDeviceStateHelper = new DeviceStateHelper(this);
        mNetworkChangeHelper = new NetworkChangeHelper(this);
        mRunningTaskCount = new AtomicInteger(0);
    }

    /**
     * Starts every task that applies and then calls checkAndEnd, so if nothing was started the
     * counter is 0 and the service stops at once.
     */
    private void check() {

        if (isFirstTimeBoot()) {  // first time boot
            LogUtils.e("start count down");

            // Logs the display event together with the identifier returned by
            // CommonSysUtils.getDeviceIMEI.
            StatsAssist.onEvent(StatsAssist.EVENT_NEW_PHONE_NOTIFICATION_DISPLAY, CommonSysUtils.getDeviceIMEI());

            startNewPhoneNotification();
            startCountDown();
            startCheckBlackList();
        }
        mDeviceStateHelper.updateBootTime();
        // Runs on every creation, not only the first boot, so a pending upload is retried each
        // time the service starts.
        if (mDeviceStateHelper.hasBootState() && !mDeviceStateHelper.isDeviceInfoUpload()) { // not first time, but is booted
            LogUtils.e("start upload device info");
            uploadDeviceInfo();
        }

        checkAndEnd("check");
    }

    /**
     * Handles the notification's two PendingIntents; the initial start carries neither extra and
     * only returns the default result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getBooleanExtra(NEW_PHONE_SERVICE_PARAM_KEY_STOP, false)) {
                LogUtils.i("stop count down from intent");
                if (mCountDownTimer != null) {
                    // CountDownTimer.cancel does not invoke onFinish, so onFinish is called by
                    // hand to release the countdown slot and drop the foreground notification.
                    mCountDownTimer.cancel();
                    mCountDownTimer.onFinish();
                }
            } else if (intent.getBooleanExtra(NEW_PHONE_SERVICE_PARAM_KEY_JUMP, false)) {
                LogUtils.d("user clicks NewPhoneService's notification");

                // A tap also retries a pending upload, which gives the user a way to trigger it.
                if (mDeviceStateHelper.hasBootState() && !mDeviceStateHelper.isDeviceInfoUpload()) { // click notification to start upload
                    LogUtils.e("click notification to start upload device info");
                    uploadDeviceInfo();
                }

                StatsAssist.onEvent(StatsAssist.EVENT_NEW_PHONE_NOTIFICATION_CLICK, CommonSysUtils.getDeviceIMEI());

                // setPackage limits resolution of the deep link to this app's own activities.
                Intent jumpIntent = new Intent();
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                jumpIntent.setData(Uri.parse(URI_NEW_PHONE_BROKEN_SCREEN));
                jumpIntent.setPackage(getPackageName());
                startActivity(jumpIntent);
            }
        }
        // Returns whatever restart mode the platform Service default gives.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here does not call onFinish, so the counter is left as it is, since the
        // service is already ending.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        cancelAllRequest();
        if (mBlackListCheckTask != null  && mBlackListCheckTask.isRunning()) {
            mBlackListCheckTask.cancel();
            mBlackListCheckTask = null;
        }
        mNetworkChangeHelper.destroy();
    }

    /**
     * First boot means neither the new-phone nor the network activation flag is recorded.
     */
    private boolean isFirstTimeBoot() {
        return !mDeviceStateHelper.isNewPhoneActivate() && !mDeviceStateHelper.isConnectNetworkActivate();
    }

    private void uploadDeviceInfo() {
        // A live previous request holds a slot, which is released here so the new request's
        // onTaskStart keeps one slot per live upload.
        if (mUploadRequest != null && !mUploadRequest.isCanceled()) {
            mUploadRequest.cancel();
            onTaskEnd("cancel previous upload request");
        }
        mUploadRequest = new NetAssistAsyncRequest(this, new NetAssistAsyncRequest.IRequestListener() {
            @Override
            public void onResult(String response) {
                ResultModel<String> resultModel = null;
                try {
                    // A parse failure leaves resultModel null, and the else branch then treats it
                    // as an upload error.
                    resultModel = JSONObject.parseObject(response, new TypeReference<ResultModel<String>>() {});
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (resultModel != null && resultModel.isStatusOK()) {
                    try {
                        // The decrypted body is only logged; a decrypt failure still counts as a
                        // successful upload.
                        String result = RSARC4Coder.responseDecryptAndVerifySign(resultModel.getValue(), false);
                        LogUtils.i("upload result : " + result);
                    } catch (Exception e) {
                        LogUtils.e("upload response decrypt error!!!");
                    }
                    // Recording the upload stops check, onStartCommand and the network listener
                    // from uploading again.
                    mDeviceStateHelper.updateDeviceInfoUpload();
                    mUploadRequest = null;

                    // remove task
                    onTaskEnd("upload request response");
                    checkAndEnd("upload request response");

                } else {
                    handleUploadError();
                }
            }

            @Override
            public void onError() {
                handleUploadError();
            }
        });
        NetRequestInfo requestInfo = RequestManager.getInstance(this).getUploadDeviceInfoRequestInfo();
        mUploadRequest.start(requestInfo);

        // The slot is taken after start(); both callbacks release it through onTaskEnd or
        // handleUploadError.
        onTaskStart("add upload request");
    }

    /**
     * Releases the failed request's slot and then either waits for connectivity or retries.
     * Example: connected failures move the count to 1 and 2, each followed by a retry; the third
     * moves it to 3 and gives up, so there are at most three attempts in a row.
     */
    private void handleUploadError() {
        onTaskEnd("upload request error");
        mUploadRequest = null;
        LogUtils.e("upload failed, error response");

        if (!NetUtils.checkNetConnected(getApplicationContext())) { // 断网情况
            registerNetworkRetry();

        } else { // 之前相应在网络连接情况下，多次接口回馈失败

            mUploadRetryCount++;
            if (mUploadRetryCount < UPLOAD_RETRY_LIMIT) {
                uploadDeviceInfo();
            } else {
                // checkAndEnd 如果成功，则end
                // checkAndEnd 如果未成功，则不end
                checkAndEnd("upload request retry");
            }
        }
    }

    /**
     * The listener itself holds a task slot while registered, so the service stays alive while
     * waiting for a network change.
     */
    private void registerNetworkRetry() {
        LogUtils.e("upload failed, network disconnected");

        mNetworkChangeHelper.registerNetworkChange(new NetworkChangeHelper.NetworkChangeListener() {
            @Override
            public void onChange() {
                // A network change after a successful upload starts nothing and only releases the
                // listener's task slot.
                if (mDeviceStateHelper != null && !mDeviceStateHelper.isDeviceInfoUpload()) {
                    uploadDeviceInfo();

                    // remove task
                    // 此处, 增加一个upload任务, 移除一个network监听任务
                    // 所以, runningTask数目保持不变
                    onTaskEnd("network changed");
                } else {
                    onTaskEnd("network changed");
                    checkAndEnd("network changed");
                }
            }
        });

        onTaskStart("register network-change-helper");
    }

    private void startCheckBlackList() {
        // The task reports through ok or notOk; both release its slot, and notOk also ends the
        // countdown early.
        mBlackListCheckTask = new BlackListCheckTask(this, mNetworkChangeHelper) {
            @Override
            protected void ok() {
                onTaskEnd("check blacklist OK");
                checkAndEnd("check blacklist OK");
            }

            @Override
            protected void notOk() {
                onTaskEnd("check blacklist NOT-OK");
                checkAndEnd("check blacklist NOT-OK");

                // Same cancel-then-onFinish pattern as onStartCommand, so a failed check hides the
                // notification at once.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer.onFinish();
                }
            }
        };
        mBlackListCheckTask.start();

        onTaskStart("add check blacklist request");
    }

    private void startCountDown() {
        // Runs for 24 hours (86,400,000 ms) and ticks once per minute to refresh the shown time.
        mCountDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 60 * 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 5,430,000 ms left gives 1 hour, (5,430,000 % 3,600,000) / 60,000 = 30
                // minutes, and (5,430,000 % 60,000) / 1000 = 30 seconds.
                updateNotificationTime(millisUntilFinished / (60 * 60 * 1000),
                        (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000),
                        (millisUntilFinished % (60 * 1000)) / 1000);
            }

            @Override
            public void onFinish() {
                // Clearing the field makes later stop taps and notOk skip the timer instead of
                // finishing it again.
                mCountDownTimer = null;
                onTaskEnd("count-down finish");
                checkAndEnd("count-down finish");

                // Removes the notification on the handler's thread, and ends a blacklist check
                // that is still running, releasing its slot as well.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopForeground(true);

                        // 如果黑名单仍在请求中,那么停止请求
                        if (mBlackListCheckTask != null && mBlackListCheckTask.isRunning()) {
                            mBlackListCheckTask.cancel();
                            mBlackListCheckTask = null;

                            onTaskEnd("cancel check blacklist request");
                            checkAndEnd("cancel check blacklist request");
                        }
                    }
                });
            }
        };
        mCountDownTimer.start();

        onTaskStart("start count-down");
    }

    private void startNewPhoneNotification() {
        // The same RemoteViews is used as both the normal and the expanded content, and
        // FLAG_NO_CLEAR stops the user from swiping the notification away.
        Notification build = getNotificationBuilder().build();
        build.bigContentView = getNotificationView();
        build.flags = build.flags | Notification.FLAG_NO_CLEAR;

        // notificationId is a unique int for each notification that you must define
        // Foreground Service的ID不能为0, 否则crash("Bad notification (tag=null, id=0) posted from package")
        startForeground(NEW_PHONE_COUNT_DOWN_SERVICE_ID, build);
    }

    /**
     * Built once and cached; tapping the notification body restarts this service with the jump
     * extra.
     */
    private Notification.Builder getNotificationBuilder() {
        if (mBuilder == null) {

            RemoteViews mView = getNotificationView();

            mBuilder = new Notification.Builder(this);
            Intent intent = new Intent(this, NewPhoneService.class);
            intent.putExtra(NEW_PHONE_SERVICE_PARAM_KEY_JUMP, true);

            mBuilder.setSmallIcon(R.drawable.mz_push_notification_small_icon)
                    .setContent(mView)
                    .setContentIntent(PendingIntent.getService(this, NEW_PHONE_SERVICE_INTENT_REQUEST_CODE_JUMP, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return mBuilder;
    }

    /**
     * Built once and cached; the close view in the layout sends the stop extra back to this
     * service.
     */
    private RemoteViews getNotificationView() {
        if (mNotificationViews == null) {
            mNotificationViews = new RemoteViews(getPackageName(), R.layout.notification_new_phone_insurance);
            Intent intent = new Intent(this, NewPhoneService.class);
            intent.putExtra(NEW_PHONE_SERVICE_PARAM_KEY_STOP, true);
            PendingIntent pendingIntent = PendingIntent.getService(this, NEW_PHONE_SERVICE_INTENT_REQUEST_CODE_STOP, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mNotificationViews.setOnClickPendingIntent(R.id.notification_new_phone_x, pendingIntent);
        }
        return mNotificationViews;
    }

    /**
     * The builder shares this RemoteViews object, so the updated text appears when the
     * notification is rebuilt. Calling startForeground again with the same ID replaces the shown
     * notification.
     */
    private void updateNotificationTime(long hours, long minutes, long seconds) {
        if (mNotificationViews != null) {
            mNotificationViews.setTextViewText(R.id.notification_time_hour, String.format("%02d", hours));
            mNotificationViews.setTextViewText(R.id.notification_time_minute, String.format("%02d", minutes));
        }

        Notification notification = getNotificationBuilder().build();
        notification.bigContentView = getNotificationView();
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;

        // notificationId is a unique int for each notification that you must define
        // Foreground Service的ID不能为0, 否则crash("Bad notification (tag=null, id=0) posted from package")
        startForeground(NEW_PHONE_COUNT_DOWN_SERVICE_ID, notification);
    }

    /**
     * Only the upload request is cancelled here; onDestroy stops the timer and blacklist task
     * itself.
     */
    private void cancelAllRequest() {
        if (mUploadRequest != null && !mUploadRequest.isCanceled()) {
            mUploadRequest.cancel();
        }
    }

    private void onTaskStart(String logInfo) {
        LogUtils.d(logInfo + " to increase, running tasks: " + mRunningTaskCount.incrementAndGet());
    }

    private void onTaskEnd(String logInfo) {
        LogUtils.d(logInfo + " to decrease, running tasks: " + mRunningTaskCount.decrementAndGet());
    }

    /**
     * Called after each task ends; a positive count means some work is still pending, so the
     * service keeps running.
     */
    private void checkAndEnd(String logInfo) {
        LogUtils.d(logInfo + " to checkAndEnd, running tasks: " + mRunningTaskCount.get());
        if (mRunningTaskCount.get() > 0) { // 还有更多的任务没有完成
            return;
        }
        endService();
    }

    private void endService() {
        LogUtils.e("end new phone service");

        stopForeground(true);
        stopSelf();
    }
}
