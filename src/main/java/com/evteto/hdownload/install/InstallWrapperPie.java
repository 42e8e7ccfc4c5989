/*
 * Installs an APK through a PackageInstaller session and blocks the caller until the system
 * reports the result. install28Sync registers a PkgSessionCallback, creates a session sized to the
 * file, streams the file into it and commits. It then waits on a latch that the callback releases
 * when the matching session finishes. Registration is posted to the main looper, so install28Sync
 * needs a worker thread. On the main thread the posted registration could not run until the wait
 * had ended.
 */
package com.evteto.hdownload.install;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evteto.hdownload.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class InstallWrapperPie {

    private static final String TAG = InstallWrapperPie.class.getSimpleName();
    /**
     * Used to reach the PackageManager's installer and to build the commit PendingIntent.
     */
    private Context context;
    /**
     * Action of the broadcast intent handed to commit. install28Sync takes its result from the
     * session callback, not from this broadcast.
     */
    private static String ACTION_INSTALL_RESULT = "com.hs.INSTALL_RESULT";

    public InstallWrapperPie (Context context){
        this.context = context;
    }


    /**
     * Null arguments are ignored. The work is posted to the main thread, so this returns before
     * the callback is actually registered.
     */
    public void registerSessionCallback(final PkgSessionCallback callback,
                                        final PackageInstaller packageInstaller){
        if (packageInstaller == null || callback == null){
            return;
        }
        // PackageInstaller sessions and their callbacks exist only from API 21, so older devices
        // do nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            InstallWrapperPie.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    packageInstaller.registerSessionCallback(callback);
                }
            });
        }
    }

    /**
     * Called from install28Sync's finally block, where callback and installer are still null if
     * the SDK check failed or an exception came first; the null guard makes that a no-op.
     */
    public void unregisterSessionCallback(final PkgSessionCallback callback,
                                          final PackageInstaller packageInstaller){
        if (packageInstaller == null || callback == null){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            InstallWrapperPie.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    packageInstaller.unregisterSessionCallback(callback);
                }
            });
        }
    }


    /**
     * Returns code 200 on success, -1 when the callback reports failure or the wait times out, -2
     * when commit failed, -3 when the copy failed, -4 when no session could be created, -5 below
     * API 21, and 0 for any thrown error. Compare the code with SUCCESS, since isError reports
     * false for each of these.
     */
    public InstallError install28Sync(String filePath) {
        InstallError installError = null;
        PkgSessionCallback callback = null;
        PackageInstaller packageInstaller = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Count of one, released only by onFinished for this session's id.
                    CountDownLatch finishLatch = new CountDownLatch(1);
                    callback = new PkgSessionCallback(finishLatch);
                    packageInstaller = context.getPackageManager().getPackageInstaller();
                    registerSessionCallback(callback, packageInstaller);

                    File apkFile = new File(filePath);
                    PackageInstaller.SessionParams params =
                            new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    // A missing file has length 0. The later FileInputStream then fails and the
                    // result is -3; a null path throws here instead and ends as code 0.
                    params.setSize(apkFile.length());
                    int sessionId = createSession(packageInstaller, params);
                    if (sessionId != -1) {
                        // Set before commit so onFinished can ignore events from other sessions.
                        // The field is volatile because it is written here and read on the main
                        // thread.
                        callback.targetSessionId = sessionId;
                        boolean copySuccess = copyInstallFile(packageInstaller, sessionId, filePath);
                        if (copySuccess) {
                            boolean execSuccess = execInstallCommand(packageInstaller, sessionId);
                            if (execSuccess){
                                    try {
                                        // The boolean from await is ignored. After a 10-minute
                                        // timeout, or an interrupt, the result falls through to
                                        // the isSuccess check and reads as failure unless the
                                        // callback already succeeded.
                                        finishLatch.await(10, TimeUnit.MINUTES);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // When the latch was released, countDown followed by await
                                    // makes the callback's write to isSuccess visible to this
                                    // thread.
                                    if (callback.isSuccess()){
                                        installError = new InstallError(InstallError.SUCCESS, "install success");
                                    }else {
                                        installError = new InstallError(-1, "install fail");
                                    }

                            } else {
                                installError = new InstallError(-2, "execInstallCommand fail");
                                // The copied data sits in an uncommitted session, so it is
                                // abandoned to discard it.
                                abandonSession(packageInstaller, sessionId);
                            }

                        } else {
                            installError = new InstallError(-3, "copyInstallFile fail");
                            abandonSession(packageInstaller, sessionId);
                        }
                    } else {
                        // No session exists here, so there is nothing to abandon.
                        installError = new InstallError(-4, "createSession fail");
                    }
                }  else {
                    installError = new InstallError(-5, "SDK_INT error");
                }


        } catch (Throwable e){
            installError = new InstallError(0, "other fail, msg:"+e.getMessage());
        } finally {
            // Runs on every path, including after exceptions, so the callback never stays
            // registered past this call.
            unregisterSessionCallback(callback, packageInstaller);
        }
        return installError;
    }

    /**
     * Returns -1 if creation throws or the device is below API 21; install28Sync treats -1 as
     * failure.
     */
    private int createSession(PackageInstaller packageInstaller, PackageInstaller.SessionParams params) {
        int sessionId = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sessionId = packageInstaller.createSession(params);
            }
        } catch (Throwable t){
            t.printStackTrace();
        }
        return  sessionId;
    }

    /**
     * destPath is the APK being read. The session entry is named from the hash of that path plus
     * "_base.apk", and the file length is declared as the entry's size. Returns true only when
     * every byte was written and synced.
     */
    private boolean copyInstallFile(PackageInstaller packageInstaller, int sessionId, String destPath) {
        boolean success = false;
        OutputStream packageInstallerOutputStream = null;
        InputStream apkWrapperInputStream = null;
        PackageInstaller.Session session = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                File apkFile = new File(destPath);
                session = packageInstaller.openSession(sessionId);
                packageInstallerOutputStream = session.openWrite(destPath.hashCode()+"_base.apk", 0, apkFile.length());
                apkWrapperInputStream = new FileInputStream(apkFile);

                // Copies in 64 KiB chunks. total is used only for the log line.
                byte[] buffer = new byte[65536];
                int c;
                int total = 0;
                while ((c = apkWrapperInputStream.read(buffer)) != -1) {
                    total += c;
                    packageInstallerOutputStream.write(buffer, 0, c);
                }
                // Flushes the written bytes to storage before the stream is closed and the session
                // is committed.
                session.fsync(packageInstallerOutputStream);
                LogUtil.i(TAG, "streamed " + total + " bytes");
                success = true;
            }
        } catch (Throwable t){
            LogUtil.e(TAG, "copyInstallFile exception ", t);
        }finally {
            if (packageInstallerOutputStream != null){
                try {
                    packageInstallerOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (apkWrapperInputStream != null){
                try {
                    apkWrapperInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing the session does not abandon it; execInstallCommand reopens the same id to
            // commit.
            if (session != null){
                session.close();
            }
        }
        return success;

    }

    /**
     * True means commit was accepted, not that the install succeeded. The outcome arrives later
     * through PkgSessionCallback.onFinished.
     */
    private boolean execInstallCommand(PackageInstaller packageInstaller, int sessionId) {
        boolean success = false;
        PackageInstaller.Session installSession = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                installSession = packageInstaller.openSession(sessionId);
                Intent intent = new Intent();
                intent.setAction(ACTION_INSTALL_RESULT);

                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls,
                // replacing its extras each time.
                PendingIntent pendingIntent = PendingIntent.
                        getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                IntentSender statusReceiver = pendingIntent.getIntentSender();
                installSession.commit(statusReceiver);
                success = true;
            }
        } catch (Throwable e){
            LogUtil.e(TAG, "execInstallCommand exception ", e);
        } finally {
            if (installSession != null){
                installSession.close();
            }
        }
        return success;
    }


    /**
     * Failures are logged and swallowed, so a failed abandon does not change the error
     * install28Sync returns.
     */
    private void abandonSession(PackageInstaller packageInstaller, int sessionId) {
        try {
            packageInstaller.abandonSession(sessionId);
        } catch (Throwable t){
            LogUtil.e(TAG, "abandonSession exception ", t);
        }
    }

    /**
     * Lazily created without locking. Any instance created here is bound to the main looper, so
     * posting through any of them runs on the main thread.
     */
    private static Handler mainHandler = null;
    public static Handler getMainThreadHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * An inner class, so each instance holds a reference to its InstallWrapperPie; it relays one
     * session's outcome to the waiting install28Sync.
     */
    class PkgSessionCallback extends PackageInstaller.SessionCallback {

        private CountDownLatch countDownLatch;

        /**
         * Stays -1 until install28Sync learns the session id. onFinished ignores every event whose
         * id doesn't match it.
         */
        private volatile int targetSessionId = -1;

        /**
         * A plain field; the latch handoff, not volatile, makes it visible to the waiting thread.
         */
        private boolean isSuccess=false;

        public PkgSessionCallback(CountDownLatch countDownLatch){
            this.countDownLatch = countDownLatch;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        /**
         * This and the next three callbacks only log; they neither set the result nor touch the
         * latch.
         */
        @Override
        public void onCreated(int sessionId) {
            LogUtil.i(TAG,"onCreated sessionId:" + sessionId);
        }

        @Override
        public void onBadgingChanged(int sessionId) {
            LogUtil.i(TAG,"onBadgingChanged sessionId:" + sessionId);
        }

        @Override
        public void onActiveChanged(int sessionId, boolean active) {
            LogUtil.i(TAG,"onActiveChanged sessionId:" + sessionId + " active:"+active);

        }

        @Override
        public void onProgressChanged(int sessionId, float progress) {
            LogUtil.i(TAG,"onProgressChanged sessionId:" + sessionId + " progress:"+progress);

        }

        /**
         * sessionId  此次安装的id   success  此次安装是否成功
         * onFinished被回调说明安装已经结束
         */
        @Override
        public void onFinished(int sessionId, boolean success) {
            LogUtil.i(TAG,"onFinished sessionId:" + sessionId + " success:"+success);
            if (sessionId != targetSessionId) {
                return;
            }
            // Written before countDown, so the thread returning from await reads the final value.
            isSuccess = success;
            try{
                // Each PkgSessionCallback created in install28Sync is given a latch; the catch
                // keeps a failure here from escaping to the main thread.
                if(countDownLatch != null){
                    countDownLatch.countDown();
                }
            }catch (Throwable e){
                LogUtil.e(TAG,"onFinished, countDown error");
            }

        }
    }

}
