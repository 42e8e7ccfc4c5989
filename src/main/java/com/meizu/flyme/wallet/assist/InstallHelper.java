/*
 * Installs APK files through PackageManager.installPackage, which is reached by reflection
 * together with its INSTALL_* constants. Requests are keyed by file path: a request for a path
 * that is still installing only adds its listener, and the completion observer notifies every
 * listener collected for that path. The map is guarded by the instance lock, which doInstall and
 * the observer both take.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.net.Uri;
import android.os.RemoteException;

import com.meizu.reflect.ReflectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallHelper {
    private static InstallHelper mInstance;
    private Context context;
    /**
     * Maps an APK path to the listeners waiting on it; an entry exists only while that install is
     * pending.
     */
    private Map<String, List<InstallListener>> mInstallingApks;

    private InstallHelper(Context context) {
        this.context = context.getApplicationContext();
        mInstallingApks = new HashMap<>();
    }

    public static InstallHelper getInstance(Context context) {
        if (mInstance == null)
            mInstance = new InstallHelper(context);
        return mInstance;
    }

    public synchronized void doInstall(final String apkPath, final InstallListener listener) {
        // A merged caller does not receive onInstallStart; it only gets the final success or
        // failure.
        if (mInstallingApks.containsKey(apkPath)) {
            // 自动合并安装监听回调
            mInstallingApks.get(apkPath).add(listener);
        } else {
            final List<InstallListener> installListeners = new ArrayList<>();
            installListeners.add(listener);
            mInstallingApks.put(apkPath, installListeners);
            listener.onInstallStart();
            try {
                int INSTALL_REPLACE_EXISTING;
                int INSTALL_SUCCEEDED;

                // The constants are read at runtime, so their values come from the running
                // platform rather than from this code.
                INSTALL_REPLACE_EXISTING = (int) ReflectHelper.getStaticField("android.content.pm.PackageManager", "INSTALL_REPLACE_EXISTING");
                INSTALL_SUCCEEDED = (int) ReflectHelper.getStaticField("android.content.pm.PackageManager", "INSTALL_SUCCEEDED");

                ReflectHelper.invoke(
                        context.getPackageManager(),
                        "installPackage",
                        new Class[]{Uri.class, IPackageInstallObserver.class, int.class, String.class},
                        new Object[]{Uri.parse("file://" + apkPath), new IPackageInstallObserver.Stub() {
                            @Override
                            public void packageInstalled(String packageName, int returnCode) throws RemoteException {
                                // Removing the entry before notifying lets a later request for the
                                // same path start a fresh install.
                                synchronized (InstallHelper.this) {
                                    mInstallingApks.remove(apkPath);
                                }
                                // Only a return code equal to the reflected INSTALL_SUCCEEDED
                                // counts as success; any other code fails every listener in the
                                // list.
                                if (returnCode == INSTALL_SUCCEEDED) {
                                    for (InstallListener installListener : installListeners) {
                                        installListener.onInstallSuccess();
                                    }
                                } else {
                                    for (InstallListener installListener : installListeners) {
                                        installListener.onInstallFailed();
                                    }
                                }
                            }
                        }, INSTALL_REPLACE_EXISTING, null}
                );

            } catch (Exception e) {
                // If reflection or the call throws, the listeners registered for this path get
                // onInstallFailed and the entry is removed, so a retry starts a fresh install.
                e.printStackTrace();
                for (InstallListener installListener : mInstallingApks.get(apkPath)) {
                    installListener.onInstallFailed();
                }
                mInstallingApks.remove(apkPath);
            }
        }
    }

    public interface InstallListener {
        void onInstallStart();

        void onInstallSuccess();

        void onInstallFailed();
    }
}
