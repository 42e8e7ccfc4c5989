/*
 * Central singleton that ties the host app's callbacks to the background sync service. register()
 * stores the application context; init() supplies the collaborators that start() requires. Start,
 * stop and restart requests go to SyncService as intents. Matching orders go through a main-looper
 * handler, which forwards them to the remote link interface only when the shared SyncOrderManager
 * state allows that transition. A content observer on each model URI turns table changes into one
 * delayed automatic start. register() must run before any other call that touches mContext,
 * including init().
 */
package com.meizu.syncsdk;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meizu.cloud.common.phone.PhoneUtils;
import com.meizu.flyme.internet.log.Logger;
import com.meizu.flyme.internet.util.Network;
import com.meizu.gslb.core.GslbManager;
import com.meizu.syncsdk.interfaces.IAccountManager;
import com.meizu.syncsdk.interfaces.IConfirmDeleteManager;
import com.meizu.syncsdk.interfaces.IFileSyncManager;
import com.meizu.syncsdk.interfaces.IHostManager;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;
import com.meizu.syncsdk.interfaces.ISyncListener;
import com.meizu.syncsdk.model.SyncOrder;
import com.meizu.syncsdk.model.SyncStatus;
import com.meizu.syncsdk.service.SchedulerService;
import com.meizu.syncsdk.service.SyncService;
import com.meizu.syncsdk.util.AliasUtil;
import com.meizu.syncsdk.util.PreferenceUtil;
import com.meizu.syncsdk.util.SqlUtil;
import com.meizu.syncsdk.util.UsageEvent;

import java.util.Arrays;
import java.util.List;

public class SyncManager {

  private static final String TAG = SyncManager.class.getSimpleName();

  private ISyncListener mSyncListener;
  private IAccountManager mAccountManager;
  private IHostManager mHostManager;
  private ISyncDataAdapterFactory mSyncDataAdapterFactory;
  private IFileSyncManager mFileSyncManager;
  private IConfirmDeleteManager mIConfirmDeleteManager;
  private Context mContext;
  /**
   * Binder proxy obtained when the service connection reports a connection, and set back to null
   * on disconnect; the handler calls through it.
   */
  private ILinkInterface mILinkInterface;
  private SyncOrderManager mSyncOrderManager;

  /**
   * Starts true so addSyncModel persists models. It is turned off only when syncModelInit(int) is
   * given a version no newer than the stored one.
   */
  private boolean isAddModel = true;
  /**
   * Mode of the most recent start() call, read later by the handler when a START order is applied.
   */
  private boolean mIsAutoSync;
  /**
   * Debounce flag set by markNotifyChanged and cleared when the delayed auto start runs; volatile
   * because the observer callback and the main-thread runnable touch it from different threads.
   */
  private volatile boolean isNotifyChanged;

  private static SyncManager sInstance;
  private JobScheduler mJobScheduler;
  private JobInfo mJobInfo;
  /**
   * The same id is used for cancel and schedule, so registering again replaces the pending job
   * rather than adding a second one.
   */
  private static int jobId = 1;

  public static synchronized SyncManager get() {
    if (sInstance == null) sInstance = new SyncManager();
    return sInstance;
  }

  private SyncManager() {
  }

  /**
   * Keeps the application context rather than the caller's, so the singleton does not hold an
   * activity. The job registration and package lookups run on a new thread, off the caller's
   * thread.
   */
  public void register(Context context) {
    Logger.init(context);
    Logger.e(TAG, "sync SDK register !");
    mContext = context.getApplicationContext();
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                // The job is re-registered on every register() while the auto-sync preference is
                // on.
                if (PreferenceUtil.getAutoSync(mContext)) registerJobScheduler();
                String appPackageName = mContext.getPackageName();
                try {
                  String appVersion =
                          mContext
                                  .getPackageManager()
                                  .getPackageInfo(appPackageName, 0)
                                  .versionName;
                  // The usage events are posted once per version change: with "1.0" stored and
                  // "1.1" installed, it stores "1.1" and posts three events, and later registers
                  // on "1.1" post nothing.
                  if (!appVersion.equals(PreferenceUtil.getVersionName(mContext))) {
                    PreferenceUtil.setVersionName(mContext, appVersion);
                    UsageEvent.fromContext("SchedulerService/SyncManger", mContext)
                            .event("AppVersion")
                            .addProperty(
                                    "version",
                                    mContext.getPackageManager()
                                            .getPackageInfo(appPackageName, 0)
                                            .versionName)
                            .post();
                    UsageEvent.fromContext("SchedulerService/SyncManger", mContext)
                            .event("PackageName")
                            .addProperty("name", appPackageName)
                            .post();
                    UsageEvent.fromContext("SchedulerService/SyncManger", mContext)
                            .event("PhoneModel")
                            .addProperty("model", PhoneUtils.getPhoneModel())
                            .post();
                  }
                } catch (PackageManager.NameNotFoundException e) {
                  Logger.e(TAG, "Can not get app version!");
                }
              }
            })
            .start();
  }

  /**
   * Passes a null file sync manager; neither isInit nor start requires one.
   */
  public void init(
          ISyncListener syncListener,
          IAccountManager accountManager,
          IHostManager hostManager,
          ISyncDataAdapterFactory syncDataAdapterFactory,
          IConfirmDeleteManager iConfirmDeleteManager) {
    init(syncListener, accountManager, hostManager, syncDataAdapterFactory, iConfirmDeleteManager,
            null);
  }

  public void init(
          ISyncListener syncListener,
          IAccountManager accountManager,
          IHostManager hostManager,
          ISyncDataAdapterFactory syncDataAdapterFactory,
          IConfirmDeleteManager iConfirmDeleteManager,
          IFileSyncManager fileSyncManager) {
    mSyncListener = syncListener;
    mAccountManager = accountManager;
    mHostManager = hostManager;
    mSyncDataAdapterFactory = syncDataAdapterFactory;
    mFileSyncManager = fileSyncManager;
    mIConfirmDeleteManager = iConfirmDeleteManager;
    // Binds to the process-wide order state that the handler and the service connection also use.
    mSyncOrderManager = SyncOrderManager.get();
    // Uses mContext, which is set only by register().
    GslbManager.initInstance(mContext, null);
  }

  /**
   * Builds a job for SchedulerService whose only constraint is that the device is charging. It
   * cancels any job with the same id first, and does nothing below Lollipop.
   */
  public void registerJobScheduler() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Logger.e(TAG, "register job scheduler !");
      mJobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      ComponentName schedulerService = new ComponentName(mContext, SchedulerService.class);
      mJobScheduler.cancel(jobId);
      mJobInfo =
              new JobInfo.Builder(jobId, schedulerService).setRequiresCharging(true).build();
      if (mJobScheduler != null) mJobScheduler.schedule(mJobInfo);
    }
  }

  public ISyncListener getSyncListener() {
    return mSyncListener;
  }

  public IAccountManager getAccountManager() {
    return mAccountManager;
  }

  public IHostManager getHostManager() {
    return mHostManager;
  }

  public ISyncDataAdapterFactory getSyncDataAdapterFactory() {
    return mSyncDataAdapterFactory;
  }

  public IFileSyncManager getFileSyncManager() {
    return mFileSyncManager;
  }

  public IConfirmDeleteManager getIConfirmDeleteManager() {
    return mIConfirmDeleteManager;
  }

  /**
   * Checks the same four collaborators that start() checks; the file sync and confirm-delete
   * managers are optional.
   */
  public boolean isInit() {
    return mAccountManager != null
            && mHostManager != null
            && mSyncListener != null
            && mSyncDataAdapterFactory != null;
  }

  // 同步数据表的模型
  public SyncManager addSyncModel(SyncModel model) throws SyncException {
    // SyncModelManager appends each model to the stored JSON list. Gating on isAddModel keeps the
    // list from gaining another copy when the model version has not risen.
    if (isAddModel) SyncModelManager.get().addSyncModel(mContext, model);
    return this;
  }

  // 同步数据表的初始化
  public SyncManager syncModelInit(int modelVersion) {
    Logger.e(TAG, "sync model init , version : " + modelVersion);
    // With stored version 2, passing 3 clears business info, stores 3 and enables adding; passing
    // 2 or lower disables adding.
    if (modelVersion > PreferenceUtil.getModelVersion(mContext)) {
      isAddModel = true;
      PreferenceUtil.clearBusinessInfo(mContext);
      PreferenceUtil.setModelVersion(mContext, modelVersion);
    } else isAddModel = false;
    return this;
  }

  // 清除已保存的同步模型
  public SyncManager syncModelInit() {
    Logger.e(TAG, "sync model init !");
    PreferenceUtil.clearSyncModelJson(mContext);
    return this;
  }

  /**
   * Manual start using the stored application context, so the wifi-only rule does not apply.
   */
  public void start() throws SyncException{
    start(false, mContext);
  }

  public void start(boolean isAutoSync,Context context) throws SyncException {
    if (mAccountManager == null
            || mHostManager == null
            || mSyncListener == null
            || mSyncDataAdapterFactory == null) {
      SyncException exception =
              new SyncException(
                      SyncException.Code.SYNC_NOT_INIT, "syncManager not initialized completed");
      Logger.e(TAG, exception.getMessage());
      throw exception;
    }
    // The wifi-only preference blocks only automatic starts; a manual start with a non-null
    // context passes. The preference is read through mContext, but the network is checked through
    // the given context.
    if (context == null
            || (isAutoSync
            && PreferenceUtil.getOnlyWifiSync(mContext)
            && !Network.isWifi(context))) {
      SyncException exception =
              new SyncException(
                      SyncException.Code.ONLY_WIFI_SYNC,
                      " context is null or only under wifi auto sync !");
      Logger.e(TAG, exception.getMessage());
      throw exception;
    }
    // Runs before the service is started, so user info from a different account is cleared first.
    onCheckUserId();
    mIsAutoSync = isAutoSync;
    context.startService(getIntent("start", isAutoSync));
  }

  /**
   * SyncService reads the "operation" and "isAutoSync" extras set here.
   */
  private Intent getIntent(String action, boolean syncMode) {
    Intent it = new Intent(mContext, SyncService.class);
    it.putExtra("operation", action);
    it.putExtra("isAutoSync", syncMode);
    return it;
  }

  /**
   * The STOP order takes effect on the link only if the current order is START or RESTART. The
   * stop intent is sent either way, and no init check is made.
   */
  public void stop() {
    Logger.e(TAG, "stop sync !");
    setMassageToHandler(SyncOrder.STOP, mHandler);
    mContext.startService(getIntent("stop", false));
  }

  /**
   * Unlike start(), the wifi-only check here applies even though the mode is manual. RESTART takes
   * effect only when the current order is STOP, and mIsAutoSync is left unchanged.
   */
  public void reStart() throws SyncException {
    if (PreferenceUtil.getOnlyWifiSync(mContext) && !Network.isWifi(mContext)) {
      SyncException exception = new SyncException(SyncException.Code.ONLY_WIFI_SYNC,
              "only under wifi sync !");
      Logger.e(TAG, exception.getMessage());
      throw exception;
    }
    Logger.e(TAG, "reStart sync !");
    setMassageToHandler(SyncOrder.RESTART, mHandler);
    mContext.startService(getIntent("start", false));
  }

  // 自动同步的开关
  public void setAutoSync(boolean isAutoSync) {
    Logger.e(TAG, "set auto sync : " + isAutoSync);
    PreferenceUtil.setAutoSync(mContext, isAutoSync);
  }

  // 监听数据表改变后延时进行的自动同步
  public void setAutoSyncDisTime(long time) {
    Logger.e(TAG, "set auto sync delay start time : " + time);
    PreferenceUtil.setAutoSyncTime(mContext, time);
  }

  // 设置自动同步的网络条件(是否限制在wifi状态下)
  public void setOnlyWifiSync(boolean isOnlyWifiSync) {
    Logger.e(TAG, "set only wifi sync : " + isOnlyWifiSync);
    PreferenceUtil.setOnlyWifiSync(mContext, isOnlyWifiSync);
  }

  // 多账户系统判断当前账户是否是新账户
  private void onCheckUserId() {
    String uid = PreferenceUtil.getUid(mContext);
    if (TextUtils.isEmpty(uid) || !uid.equals(SyncManager.get().getAccountManager().getUid())) {
      PreferenceUtil.clearUserInfo(mContext);
      PreferenceUtil.setUid(mContext, SyncManager.get().getAccountManager().getUid());
    }
  }

  // 清除同步SDK内部数据
  public void clearSDKDatas() {
    Logger.e(TAG, "clear sync SDK data !");
    PreferenceUtil.clearUserInfo(mContext);
  }

  public void setSyncModelSwitch(String modelName, boolean isSyncModelOpen) {
    Logger.e(TAG, "set sync model : " + modelName + "; open switch : " + isSyncModelOpen);
    PreferenceUtil.setSyncModelSwitch(mContext, modelName, isSyncModelOpen);
  }

  public boolean getSyncModelSwitch(String modelName) {
    return PreferenceUtil.getSyncModelSwitch(mContext, modelName);
  }

  // 清除应用在同步过程中的数据
  public void clearDatas() {
    Logger.e(TAG, "clear application data !");
    try {
      List<SyncModel> mSyncModelList = SyncModelManager.get().getSyncModelList(mContext);
      for (SyncModel syncModel : mSyncModelList) {
        String mUri = syncModel.getUri();
        String[] syncStatusList = {
                SyncStatus.DELETE.value(),
                SyncStatus.UPDATE.value(),
                SyncStatus.SYNC.value(),
                SyncStatus.NEW.value()
        };
        String where =
                AliasUtil.getColumnName(syncModel, SyncModel.SyncColumn.Id.SYNC_STATUS, "s")
                        + " in "
                        + SqlUtil.getSqlForList(Arrays.asList(syncStatusList));
        this.mContext.getContentResolver().delete(Uri.parse(mUri), where, null);
      }
    } catch (SyncException e) {
      Logger.e(TAG, e.getMessage());
    }
    PreferenceUtil.clearUserInfo(mContext);
  }

  // 注册监听开启自动同步
  public void initRegisterContentObserver() {
    Logger.e(TAG, "register auto sync !");
    try {
      List<SyncModel> mSyncModelList = SyncModelManager.get().getSyncModelList(mContext);
      for (SyncModel syncModel : mSyncModelList) {
        String mUri = syncModel.getUri();
        this.mContext
                .getContentResolver()
                .registerContentObserver(Uri.parse(mUri), true, mContentObserver);
      }
    } catch (SyncException e) {
      Logger.e(TAG, e.getMessage());
    }
  }

  // 反注册关闭自动同步功能
  public void unRegisterContentObserver() {
    Logger.e(TAG, "unRegister auto sync !");
    // Since one observer instance serves all URIs, a single call detaches it from every model URI.
    mContext.getContentResolver().unregisterContentObserver(mContentObserver);
  }

  /**
   * Orders are applied one at a time on the main thread, each compared with the shared
   * SyncOrderManager state: START is applied from any state except START, STOP only from START or
   * RESTART, and RESTART only from STOP. For example, a STOP while the state is UNBIND is ignored.
   */
  private Handler mHandler =
          new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
              super.handleMessage(msg);
              try {
                // All messages sent in this class come from setMassageToHandler, which always puts
                // a SyncOrder in obj.
                SyncOrder mSyncOrder = (SyncOrder) msg.obj;
                switch (mSyncOrder) {
                  case START:
                    if (mSyncOrderManager.getSyncOrder() != SyncOrder.START) {
                      // The state changes before the remote call, so it stays changed even if the
                      // call throws RemoteException.
                      mSyncOrderManager.setSyncOrder(SyncOrder.START);
                      mILinkInterface.start(mIsAutoSync);
                    }
                    break;
                  case STOP:
                    if (mSyncOrderManager.getSyncOrder() != SyncOrder.STOP &&
                            (mSyncOrderManager.getSyncOrder() == SyncOrder.START ||
                                    mSyncOrderManager.getSyncOrder() == SyncOrder.RESTART)) {
                      mSyncOrderManager.setSyncOrder(SyncOrder.STOP);
                      mILinkInterface.quit();
                    }
                    break;
                  case RESTART:
                    if (mSyncOrderManager.getSyncOrder() != SyncOrder.RESTART &&
                            mSyncOrderManager.getSyncOrder() == SyncOrder.STOP) {
                      mSyncOrderManager.setSyncOrder(SyncOrder.RESTART);
                      mILinkInterface.restart();
                    }
                    break;
                  default:
                    break;
                }
              } catch (RemoteException e) {
                Logger.e(TAG, e.getMessage());
              }
            }
          };

  /**
   * A null handler means onChange may arrive on any thread. The first change arms one start after
   * the auto-sync delay, and later changes are dropped until it runs. With a 5000 ms delay and
   * changes at 0 s, 1 s and 3 s, one automatic start runs at 5 s.
   */
  private ContentObserver mContentObserver =
          new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
              if (PreferenceUtil.getAutoSync(mContext) && markNotifyChanged()) {
                long autoSyncTime = PreferenceUtil.getAutoSyncTime(mContext);
                mHandler.postDelayed(
                        new Runnable() {
                          @Override
                          public void run() {
                            // The flag is cleared before starting, so a change made during the
                            // start arms a new delayed start.
                            isNotifyChanged = false;
                            try {
                              // An automatic start, so the wifi-only rule applies; a rejection is
                              // only logged.
                              SyncManager.get().start(true,mContext);
                            } catch (SyncException e) {
                              Logger.e(TAG, e.getMessage());
                            }
                          }
                        },
                        autoSyncTime);
              }
            }
          };

  /**
   * On connect it stores the proxy and queues START so sync begins once the link exists. On
   * disconnect it resets the state to UNBIND, so the next connection's START is applied again.
   */
  ServiceConnection mServiceConnection =
          new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
              mILinkInterface = ILinkInterface.Stub.asInterface(service);
              setMassageToHandler(SyncOrder.START, mHandler);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
              mILinkInterface = null;
              mSyncOrderManager.initSyncOrder();
            }
          };

  /**
   * Synchronized test-and-set: only the first caller after a reset gets true.
   */
  private synchronized boolean markNotifyChanged() {
    if (isNotifyChanged) return false;
    isNotifyChanged = true;
    return true;
  }

  private void setMassageToHandler(SyncOrder order, Handler handler) {
    Message message = new Message();
    // The handler ignores what and switches on obj only.
    message.what = 0;
    message.obj = order;
    handler.sendMessage(message);
  }

  /**
   * Cancels only if registerJobScheduler ran in this process, since mJobScheduler is otherwise
   * null.
   */
  public void cancelJobScheduler() {
    if (mJobScheduler != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      mJobScheduler.cancel(jobId);
  }
}
