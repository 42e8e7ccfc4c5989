/*
 * Wraps MzUpdatePlatform to check for a new app version, download and install it, and show update
 * dialogs. Both check paths end in handleCheckResult, which stores the latest UpdateInfo and maps
 * the result code onto the weakly held UpdateListener. isApkDownloaded, downloadNewVersion and the
 * dialog methods then read that stored UpdateInfo, so a check must have answered before they have
 * anything to work with. Dialogs are posted to the Activity's UI thread, so they can be called
 * from the check callbacks.
 */
package com.meizu.flyme.wallet.assist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.update.UpdateInfo;
import com.meizu.update.cache.FileCacheHelper;
import com.meizu.update.component.CheckListener;
import com.meizu.update.component.DownloadEndListener;
import com.meizu.update.component.InstallEndListener;
import com.meizu.update.component.MzUpdatePlatform;
import com.meizu.update.install.InstallHelper;
import com.meizu.update.util.Utility;

import java.lang.ref.WeakReference;

public class UpdateAssist {
    /**
     * 3600 * 1000 = 3,600,000 milliseconds. This is passed as the last argument of
     * MzUpdatePlatform.checkUpdate on the automatic path only.
     */
    private static final long CHECK_UPDATE_DURATION = 3600 * 1000L;//1h
    private Context mContext;
    private UpdateInfo mUpdateInfo;
    /**
     * Held weakly, so this object does not keep the listener alive. Once the listener is
     * collected, check results are still stored, but no callback runs and a warning is logged.
     */
    private WeakReference<UpdateListener> mUpdateListenerRef;

    /**
     * constructor
     * @param context the context
     * */
    public UpdateAssist(Context context) {
        this(context, null);
    }

    /**
     * constructor
     * @param context the context
     * @param listener the UpdateListener
     * */
    public UpdateAssist(Context context, UpdateListener listener) {
        this(context, listener, false);
    }

    /**
     * constructor
     * @param autoRequest if request UpdateInfo instantly
     * */
    public UpdateAssist(Context context, UpdateListener listener, boolean autoRequest) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // object.
        mContext = context.getApplicationContext();
        if (listener != null) {
            mUpdateListenerRef = new WeakReference<>(listener);
        }
        // With autoRequest the check starts inside the constructor, so the listener given here is
        // the one that receives its result.
        if (autoRequest) {
            initServerAppInfo();
        }
    }

    private void initServerAppInfo() {
        MzUpdatePlatform.checkUpdate(mContext, new CheckListener() {
            @Override
            public void onCheckEnd(int resultCode, UpdateInfo updateInfo) {
                handleCheckResult(resultCode, updateInfo);
            }
        }, CHECK_UPDATE_DURATION);
    }

    /**
     * mUpdateInfo is replaced before the listener is looked up, so getUpdateInfo reflects the last
     * check even when nobody is notified. Result 0 splits on mExistsUpdate, and code 0 with null
     * info calls onNoUpdate. Codes 1 and 2 call onGetFailed, and any other code calls no listener
     * method.
     */
    private void handleCheckResult(int resultCode, UpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
        if (mUpdateListenerRef != null) {
            UpdateListener updateListener = mUpdateListenerRef.get();

            if (updateListener != null) {
                switch (resultCode) {
                    case 0:
                    {
                        if (updateInfo != null && updateInfo.mExistsUpdate) {
                            updateListener.onGetSuccess();
                        } else {
                            updateListener.onNoUpdate();
                        }
                        break;
                    }
                    case 1:
                    case 2:
                    {
                        updateListener.onGetFailed();
                        break;
                    }
                }

            } else {
                LogUtils.w("mUpdateListener is null, ignore UpdateInfo.");
            }
        } else {
            LogUtils.w("mUpdateListenerRef is null, ignore UpdateInfo.");
        }
    }

    /**
     * Uses checkUpdateManual, which takes no interval argument. The result goes through the same
     * handleCheckResult as the automatic check, so the listener set at construction or by the
     * overload below is notified.
     */
    public void checkUpdateManual() {
        MzUpdatePlatform.checkUpdateManual(mContext, new CheckListener() {
            @Override
            public void onCheckEnd(int resultCode, UpdateInfo updateInfo) {
                handleCheckResult(resultCode, updateInfo);
            }
        });
    }

    public void checkUpdateManual(UpdateListener updateListener) {
        // Clearing the stored info first makes getUpdateInfo return null until this check answers,
        // and the given listener replaces any earlier one.
        mUpdateInfo = null;
        mUpdateListenerRef = new WeakReference<>(updateListener);
        checkUpdateManual();
    }

    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    public boolean isApkDownloaded() {
        // With no UpdateInfo yet the answer is false. Otherwise the cached APK path is derived
        // from the version name and checked with Utility.isPackageValue.
        if (mUpdateInfo != null) {
            //check if apk is downloaded
            String apkFilePath = FileCacheHelper.getApkFilePath(mContext, mUpdateInfo.mVersionName);
            return Utility.isPackageValue(mContext, apkFilePath);
        } else {
            return false;
        }
    }

    /**
     * download new version
     * @param context the context for calling method
     * */
    public void downloadNewVersion(final Activity context) {
        // Nothing is downloaded until a check has stored UpdateInfo; the call returns silently.
        if (mUpdateInfo == null) {
            return;
        }
        MzUpdatePlatform.downloadByUpdateInfo(context, mUpdateInfo, new DownloadEndListener() {
            @Override
            public void onDownloadEnd(int resultCode, final String apk_path) {
                LogUtils.d("resultCode: " + resultCode + " apk_path: " + apk_path);
                // Only result 0 leads to installation, using the downloaded path and the same
                // UpdateInfo. Any other code is only logged.
                if (resultCode == 0) {
                    //install the apk
                    MzUpdatePlatform.installByUpdateInfo(context, mUpdateInfo,
                            apk_path, new InstallEndListener() {
                                @Override
                                public void onInstallEnd(int resultCode) {
                                    if (resultCode == 0) {
                                        LogUtils.d("new version apk install successfully");
                                    } else {
                                        LogUtils.e("new version apk install failed");
                                        // Code 3 falls back to the system install screen with the
                                        // same APK path, while codes 1 and 2 are only logged.
                                        switch (resultCode) {
                                            case 1:
                                                LogUtils.e("cancel");
                                                break;
                                            case 2:
                                                LogUtils.e("error");
                                                break;
                                            case 3:
                                                LogUtils.e("not support");
                                                InstallHelper.startSystemInstallActivity(context, apk_path, mUpdateInfo);
                                                break;
                                        }
                                    }
                                }
                            });
                } else {
                    LogUtils.e("new version apk download failed");
                }
            }
        });
    }

    /**
     * show UpdateInfo dialog when checking UpdateInfo automatically
     * @param context the Activity context
     * */
    public void showAutoDetectionUpdateDialog(final Activity context) {
        // mUpdateInfo is read when the Runnable runs on the UI thread, not when this method is
        // called. A check finishing in between therefore changes what is shown.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MzUpdatePlatform.displayUpdateInfo(context, mUpdateInfo);
            }
        });
    }

    /**
     * show UpdateInfo dialog when checking UpdateInfo manually
     * @param context the Activity context
     * */
    public void showManualDetectionUpdateDialog(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MzUpdatePlatform.displayUpdateInfoManual(context, mUpdateInfo);
            }
        });
    }

    /**
     * @param context the Activity context
     * @param listener the NewVersionUpdateListener
     * */
    public void showNewVersionUpdateDialog(final Activity context, final NewVersionUpdateListener listener) {
        // Both buttons notify the listener when it is non-null and then dismiss the dialog. The
        // positive button maps to onUpdateClicked and the negative one to onQuitClicked.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i("found new version Wallet !");
                DialogUtils.showNotCancelableDialog(context, context.getString(R.string.home_upgrade_content_text),
                        R.string.home_upgrade_positive_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onUpdateClicked();
                                }
                                dialog.dismiss();
                            }
                        }, R.string.home_upgrade_negative_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onQuitClicked();
                                }
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * listener for UpdateInfo get success and failed
     * */
    public interface UpdateListener {
        /**
         * Called from handleCheckResult only for result 0 with an UpdateInfo whose mExistsUpdate
         * is true.
         */
        void onGetSuccess();
        void onNoUpdate();
        void onGetFailed();
    }

    /**
     * Receives the two button choices of the dialog built in showNewVersionUpdateDialog.
     */
    public interface NewVersionUpdateListener {
        void onUpdateClicked();
        void onQuitClicked();
    }
}
