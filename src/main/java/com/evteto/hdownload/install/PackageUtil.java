/*
 * Installs and uninstalls APK packages without user interaction and answers version queries about
 * installed apps, mapping each install or uninstall outcome to an InstallError code. On Android P
 * and later, installation is handed to InstallWrapperPie. On older releases, the hidden
 * PackageManager installPackage and deletePackage methods are found by reflection and invoked with
 * an observer that holds a one-count CountDownLatch. The calling thread blocks on that latch and
 * then reads the observer's return code. The version helpers read PackageInfo for an installed
 * package and fall back to defaults when the lookup fails.
 */
package com.evteto.hdownload.install;

import android.app.PackageInstallObserver;
import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evteto.hdownload.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    /**
     * Blocks the calling thread until the install reports, so it should run off the main thread.
     * It returns 4002 for a missing file, 4005 for an unreadable archive, 200 on success, 4003 if
     * interrupted and 4010 to 4012 for reflection failures.
     */
    public static InstallError installPackageSilently(Context context, String filepath) {
        LogUtil.i(TAG, "installPackageSilently start... filepath: " + filepath);
        File file = new File(filepath);
        if (!file.exists()) {
            InstallError error = new InstallError(4002);
            LogUtil.i(TAG,"installPackageSilently error " + error.toString());
            return error;
        }

        // From API 28 the reflective path below is skipped and the wrapper's result is returned as
        // is, so the archive is not parsed here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            InstallError result  =  new InstallWrapperPie(context).install28Sync(filepath);
            LogUtil.i(TAG,"installPackageSilently p finish " +result.toString());
            return result;
        }

        try {
            PackageInfo info = getPkgInfo(context, filepath);
            // The package name is the last installPackage argument, so an archive that cannot be
            // resolved or parsed ends the install with 4005 before any system call.
            if (info == null || TextUtils.isEmpty(info.packageName)) {
                return  new InstallError(4005);
            }
            String packageName = info.packageName;
            Uri packageUri = Uri.fromFile(file);
            PackageManager pm = context.getPackageManager();
            // The latch has a count of one and is handed to the observer; the await below returns
            // only once that count reaches zero.
            CountDownLatch localCountDownLatch = new CountDownLatch(1);

            // Below API 21 the hidden method takes the IPackageInstallObserver type, and from 21
            // on the PackageInstallObserver class, so only the parameter list used for the lookup
            // differs between the branches.
            if (Build.VERSION.SDK_INT < 21) {
                Class<?>[] types = new Class[4];
                types[0] = Uri.class;
                types[1] = IPackageInstallObserver.class;
                types[2] = int.class;
                types[3] = String.class;
                // getMethod needs the exact parameter types, so a release whose signature differs
                // throws NoSuchMethodException, reported as 4010.
                int check = 0x001F0042;
                Method method = pm.getClass().getMethod("installPackage", types);
                method.setAccessible(true);

                MyPackageInstallObserver4 myPackageInstallObserver4 = new MyPackageInstallObserver4(localCountDownLatch);
                method.invoke(pm, packageUri, myPackageInstallObserver4, check, packageName);
                try {
                    LogUtil.i(TAG, "installPackageSilently await...packageName: " + packageName);
                    // Waits with no timeout, so this thread stays blocked until the latch is
                    // counted down.
                    localCountDownLatch.await();
                } catch (InterruptedException e) {
                    InstallError error = new InstallError(4003);
                    LogUtil.e(TAG, "[getPackageSize] Failed to compute size for pkg : " + packageName);
                    return error;
                }
                LogUtil.i(TAG, "installPackageSilently finish " + myPackageInstallObserver4.getReturnCode());
                // Return code 1 maps to 200 and -25 maps to 4004. Any other code is offset by
                // 4001, so -2 becomes 3999, and the message carries the raw code and the
                // observer's text.
                if (myPackageInstallObserver4.getReturnCode() == 1) {
                    return new InstallError(200);
                } else if (myPackageInstallObserver4.getReturnCode() == -25) {
                    return new InstallError(4004);
                } else {
                    return new InstallError(4001 + myPackageInstallObserver4.getReturnCode(),
                            "install silently error, code: " + myPackageInstallObserver4.getReturnCode()
                                    + " msg:" + myPackageInstallObserver4.getReturnMsg());
                }

            } else {
                Class<?>[] types = new Class[4];
                types[0] = Uri.class;
                types[1] = PackageInstallObserver.class;
                types[2] = int.class;
                types[3] = String.class;
                int check = 0x001F0042;
                Method method = pm.getClass().getMethod("installPackage", types);
                method.setAccessible(true);
                MyPackageInstallObserver myPackageInstallObserver = new MyPackageInstallObserver(localCountDownLatch);
                method.invoke(pm, packageUri, myPackageInstallObserver, check, packageName);
                try {
                    LogUtil.i(TAG, "installPackageSilently await...packageName: " + packageName);
                    localCountDownLatch.await();
                } catch (InterruptedException e) {
                    InstallError error = new InstallError(4003);
                    LogUtil.e(TAG, "[getPackageSize] Failed to compute size for pkg : " + packageName);
                    return error;
                }
                LogUtil.i(TAG, "installPackageSilently finish " + myPackageInstallObserver.getReturnCode());

                // Same mapping as the pre-21 branch: 1 gives 200, -25 gives 4004, and anything
                // else gives 4001 plus the code.
                if (myPackageInstallObserver.getReturnCode() == 1) {
                    return new InstallError(200);
                } else if (myPackageInstallObserver.getReturnCode() == -25) {
                    return new InstallError(4004);
                } else {
                    return new InstallError(4001 + myPackageInstallObserver.getReturnCode(),
                            "install silently error, code: " + myPackageInstallObserver.getReturnCode() + " msg:" + myPackageInstallObserver.getReturnMsg());
                }
            }
        } catch (NoSuchMethodException error) {
            LogUtil.e(TAG, "NoSuchMethodException", error);
            return new InstallError(4010, "install silently NoSuchMethodException");
        } catch (InvocationTargetException error) {
            // The target exception is logged instead of the wrapper because it holds what
            // installPackage itself threw.
            LogUtil.e(TAG, "InvocationTargetException", error.getTargetException());
            return new InstallError(4011, "install silently InvocationTargetException");
        } catch (IllegalAccessException error) {
            LogUtil.e(TAG, "IllegalAccessException", error);
            return new InstallError(4012, "install silently IllegalAccessException");
        }
    }

    /**
     * Removes a package through the hidden deletePackage method found by reflection, blocking on a
     * latch shared with the delete observer. It returns 5002 for an empty name, 5003 if
     * interrupted and 5004 to 5006 for reflection failures.
     */
    public static InstallError uninstall(Context context, String packageName) {
        LogUtil.i(TAG, "uninstalPackageSilently called, packageName:" + packageName);
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.e(TAG,"uninstalPackageSilently failed input parameter empty");
            return new InstallError(5002, "uninstalPackageSilently failed input parameter empty");
        }

        PackageManager pm = context.getPackageManager();
        CountDownLatch localCountDownLatch = new CountDownLatch(1);
        MyPackageDeleteObserver myPackageDeleteObserver = new MyPackageDeleteObserver(localCountDownLatch);

        try {
            Class<?>[] types = new Class[3];
            types[0] = String.class;
            types[1] = IPackageDeleteObserver.class;
            types[2] = int.class;
            Method method = pm.getClass().getMethod("deletePackage", types);
            method.setAccessible(true);
            int flags = 0x00100000;
            method.invoke(pm, packageName, myPackageDeleteObserver, flags);
            try {
                // Waits with no timeout until the latch shared with the observer reaches zero.
                localCountDownLatch.await();
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "[uninstalPackageSilently] Failed to compute size for pkg : " + packageName);
                return new InstallError(5003, "uninstall silently InterruptedException " + packageName);
            }
            // Code 1 maps to 200, and others are offset by 10000, so -1 becomes 9999. The version
            // code is read after the delete returns, so it reflects what is installed at that
            // point, and is 0 when the lookup fails.
            if (myPackageDeleteObserver.getReturnCode() == 1) {
                return new InstallError(200, "uninstalPackageSilently success, packageName:" + packageName + " versionCode:" + getVerCode(context, packageName));
            } else {
                return new InstallError(10000 + myPackageDeleteObserver.getReturnCode(), "uninstalPackageSilently failed, packageName:" + packageName
                        + " rcode: " + myPackageDeleteObserver.getReturnCode() + " versionCode:" + getVerCode(context, packageName));
            }
        } catch (NoSuchMethodException error) {
            LogUtil.e(TAG, "NoSuchMethodException " + packageName, error);
            return new InstallError(5004, "uninstalPackageSilently silently NoSuchMethodException " + packageName);
        } catch (InvocationTargetException error) {
            LogUtil.e(TAG, "InvocationTargetException " + packageName, error.getTargetException());
            return new InstallError(5005, "uninstalPackageSilently silently InvocationTargetException");
        } catch (IllegalAccessException error) {
            LogUtil.e(TAG, "IllegalAccessException " + packageName, error);
            return new InstallError(5006, "uninstalPackageSilently silently IllegalAccessException " + packageName);
        }
    }

    /**
     * Parses the archive at its canonical path. Returns null if the path cannot be resolved, and
     * getPackageArchiveInfo also returns null when the file does not parse as a package.
     */
    private static PackageInfo getPkgInfo(Context context, String apk) {
        try {
            File file = new File(apk);
            return context.getPackageManager().getPackageArchiveInfo(file.getCanonicalPath(), 0);
        } catch (IOException e) {
            LogUtil.e(TAG, "getPkgInfo", e);
        }
        return null;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. The empty
     * catch swallows it and any other exception, so every failure reads as false.
     */
    public static boolean checkAppExist(Context context, String packageName) {
        PackageInfo pInfo = null;
        try {
            if (TextUtils.isEmpty(packageName)) {
                LogUtil.w(TAG, "checkAppExist, packageName is empty");
                return false;
            }
            pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }

        if (pInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 for an empty name or when the lookup throws, as for an uninstalled package, so a
     * missing app cannot be told apart from a real version code of 0.
     */
    public static long getVerCode(Context context, String packageName) {
        long versionCode = 0;
        try {
            if (TextUtils.isEmpty(packageName)) {
                LogUtil.w(TAG, "getVerCode pkgName is empty");
                return 0;
            }
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // getLongVersionCode exists only from API 28; older releases have just the int
            // versionCode field.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                versionCode = pInfo.getLongVersionCode();
            } else {
                versionCode = pInfo.versionCode;
            }
        } catch (Exception e) {
        }

        return versionCode;
    }

    /**
     * Returns the string "0" for an empty name or when the lookup throws; otherwise it returns
     * whatever versionName the installed package declares.
     */
    public static String getVerName(Context context, String packageName) {
        String versionName = "0";
        try {
            if (TextUtils.isEmpty(packageName)) {
                LogUtil.w(TAG, "getVerCode pkgName is empty");
                return "0";
            }
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pInfo != null) {
                versionName = pInfo.versionName;
            }
        } catch (Exception e) {
        }

        return versionName;
    }

    /**
     * Returns true when the name is empty, when the package is not installed (the lookup throws
     * and is caught) or when the installed version code is below versionCode. For example,
     * installed 5 against 6 gives true, and 6 against 6 gives false.
     */
    public static boolean isNeedUpdate(final Context context, String packageName, long versionCode) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                LogUtil.d(TAG, "isNeedUpdate, packageName is empty");
                return true;
            }
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (pInfo != null) {
                long installedAppVersionCode = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    installedAppVersionCode = pInfo.getLongVersionCode();
                } else {
                    installedAppVersionCode = pInfo.versionCode;
                }

                LogUtil.e("versionCode = " + versionCode + ", installedAppVersionCode ：" + installedAppVersionCode);

                if (installedAppVersionCode >= versionCode) {
                    LogUtil.e("not need update");
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            LogUtil.e(TAG, "isNeedUpdate Exception： " + ex);
        }
        return true;
    }
}
