/*
 * Install callback for the older Binder interface, which reports only a package name and return
 * code. It stores the code and releases a latch for a waiting caller. Every code reaches a
 * countDown once, so the wait always ends when this callback fires.
 */
package com.evteto.hdownload.install;

import android.content.pm.IPackageInstallObserver;
import android.os.RemoteException;

import com.evteto.hdownload.util.LogUtil;

import java.util.concurrent.CountDownLatch;

class MyPackageInstallObserver4 extends IPackageInstallObserver.Stub {
    private static final String TAG = MyPackageInstallObserver4.class.getSimpleName();
    private int returnCode;
    private String msg;

    private CountDownLatch countDownLatch;

    public MyPackageInstallObserver4(CountDownLatch countDownLatch){
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void packageInstalled(String pkgName, int returnCode) throws RemoteException {
        // Stored before any countDown, so a thread returning from await reads the reported code.
        this.returnCode = returnCode;
        // The 1, -25 and -104 cases differ from default only in log wording; all log at info level
        // and count down once.
        switch (returnCode) {
            case 1:
                LogUtil.i(TAG, pkgName + " INTALL SUCCESS, returnCode is: " + returnCode);
                countDownLatch.countDown();
                break;
            case -25:
                LogUtil.i(TAG, pkgName + " INTALL FAILED, returnCode is: " + returnCode);
                countDownLatch.countDown();
                break;
            case -104:
                LogUtil.i(TAG, pkgName + " INTALL FAILED, returnCode is: "+returnCode);
                countDownLatch.countDown();
                break;
            default:
                LogUtil.i(TAG,pkgName+" INTALL FAILED returnCode is:" + returnCode);
                countDownLatch.countDown();
                break;
        }
    }

    /**
     * Returns 0 until packageInstalled has run, so read it only after the latch is released.
     */
    public int getReturnCode() {
        return returnCode;
    }
    public String getReturnMsg() {
        return msg;
    }

}
