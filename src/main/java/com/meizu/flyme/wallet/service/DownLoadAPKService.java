/*
 * Downloads an APK in the background with PRDownloader and shows progress in notification 6. start
 * passes the URL and file name as intent extras. onCreate creates the channel on Android O and
 * later and posts an initial notification that cannot be swiped away. onHandleIntent downloads
 * into the public Downloads directory and throttles progress updates to the notification and to
 * RxBus. On completion it cancels the notification and passes the file name to
 * DZUtils.installFile; on error or cancel it only removes the notification.
 */
package com.meizu.flyme.wallet.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.mini.keeper.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 后台下载更新apk，并显示在通知栏
 */
public class DownLoadAPKService extends IntentService {

    public static final String TAG = "DownLoadAPKService";
    public static final String PARAM_APK_URL = "apk";
    public static final String PARAM_APK_FILE_NAME = "fileName";
    public static final String PARAM_APK_VERSION = "version";


    private NotificationManager mNotificationManager;
    /**
     * Kept so progress updates can change the same notification's text and bar instead of building
     * a new one.
     */
    private Notification.Builder mBuilder;
    private Notification mNotification;


    private Context mContext;
    /**
     * Time of the last progress update, used to allow at most one update per 100 ms.
     */
    private long mCurrentTime;
    private int mDownloaderId;

    public DownLoadAPKService() {
        super(TAG);
    }

    /**
     * Channel id and visible name, used only on Android O and later.
     */
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";

    public static void start(Context context, String apkUrl, String fileName) {
        try {
            // An empty file name is replaced by the current time in milliseconds with no ".apk"
            // suffix; the ".apk" fallback in onHandleIntent applies only when the extra is absent.
            context.startService(new Intent(context, DownLoadAPKService.class)
                    .putExtra(PARAM_APK_URL, apkUrl)
                    .putExtra(PARAM_APK_FILE_NAME, TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName));
        } catch (Exception e) {
            // Any exception from startService is caught and printed, so callers get no failure
            // signal.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);

        // From Android O a notification needs a channel; this one turns off lights, vibration and
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder = new Notification.Builder(getApplicationContext(), id)
                    .setContentTitle(getResources().getString(R.string.uu_app_name).concat("下载"))
                    .setContentText("下载中...")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.mz_ic_launcher))
                    .setSmallIcon(R.mipmap.ic_notify_icon);
        } else {
            mBuilder = new Notification.Builder(this)
                    .setContentTitle(getResources().getString(R.string.uu_app_name).concat("下载"))
                    .setContentText("下载中...")
                    .setContentIntent(pendingIntent)
                    .setDefaults(8)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.mz_ic_launcher))
                    .setSmallIcon(R.mipmap.ic_notify_icon);
        }

        mNotification = mBuilder.build();
        // Assigning replaces any flags set by build(); the same id 6 is used for every later
        // update and cancel.
        mNotification.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(6, mNotification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        // Seeding the timer means progress within the first 100 ms after the start is not shown.
        mCurrentTime = System.currentTimeMillis();
        String fileName = intent.getStringExtra(PARAM_APK_FILE_NAME);
        if (TextUtils.isEmpty(fileName)) {
            fileName = String.valueOf(System.currentTimeMillis()).concat(".apk");
        }
        final String finalFileName = fileName;
        // Target is external storage root + separator + Downloads; the listener callbacks share
        // finalFileName and the fields set in onCreate.
        mDownloaderId = PRDownloader.download(intent.getStringExtra(PARAM_APK_URL), Environment.getExternalStorageDirectory().getAbsolutePath().concat(File.separator).concat(Environment.DIRECTORY_DOWNLOADS), finalFileName)
                .build()
                .setOnStartOrResumeListener(() -> {

                })
                .setOnPauseListener(() -> {

                })
                .setOnCancelListener(() -> {
                    mNotificationManager.cancel(6);
                })
                .setOnProgressListener(progress -> {
                    long currentTime = System.currentTimeMillis();
                    // Throttle: a progress event less than 100 ms after the last shown one is
                    // dropped.
                    if (currentTime - mCurrentTime < 100) return;
                    mCurrentTime = currentTime;
                    // Per-mille by integer division, then tenths: 512 of 2048 bytes gives
                    // 512000/2048 = 250, then 25.0; 1023 of 2048 gives 1023000/2048 = 499, then
                    // 49.9.
                    float downLoadValue = Math.round(progress.currentBytes * 1000L / progress.totalBytes) / 10f;
                    // Locale.US keeps "." as the decimal separator so Float.parseFloat can read
                    // the text back.
                    DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                    String value = decimalFormat.format(downLoadValue);
                    // The cast truncates, so 49.9 shows as 49%, the same integer that goes to the
                    // bar, the text and RxBus.
                    int result = (int) Float.parseFloat(value);
                    mBuilder.setProgress(100, result, false).setContentText("下载中".concat(String.valueOf(result)).concat("%"));
                    mNotificationManager.notify(6, mBuilder.build());

                    // Subscribers receive the integer percent under the key "DownLoadAPKService".
                    RxBus.getInstance().post("DownLoadAPKService", result);
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        try {
                            mNotificationManager.cancel(6);
                            // installFile receives only the file name, not the Downloads path the
                            // file was written to.
                            DZUtils.installFile(mContext, finalFileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        mNotificationManager.cancel(6);
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only through startService.
        return null;
    }
}
