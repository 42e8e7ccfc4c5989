/*
 * Install callback that records the platform's return code and message, then releases a latch. A
 * thread waiting on that latch can then read the outcome through the getters. Every code, success
 * or not, counts the latch down once, so the waiting caller never depends on which branch ran.
 */
package com.evteto.hdownload.install;

import android.app.PackageInstallObserver;
import android.os.Bundle;

import com.evteto.hdownload.util.LogUtil;

import java.util.concurrent.CountDownLatch;

class MyPackageInstallObserver extends PackageInstallObserver {
    private static final String TAG = MyPackageInstallObserver.class.getSimpleName();
    private int returnCode;
    private String msg;

    private CountDownLatch countDownLatch;

    public MyPackageInstallObserver(CountDownLatch countDownLatch){
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void onPackageInstalled(String pkgName, int returnCode, String msg, Bundle extras) {
        // Both fields are set before any countDown, so values read after await reflect this
        // callback.
        this.returnCode = returnCode;
        this.msg = msg;
        // The 1, -25 and -104 cases differ from default only in log wording; each branch logs at
        // info level and counts down once.
        switch (returnCode){
            case 1:
                LogUtil.i(TAG,pkgName+" INTALL SUCCESS, returnCode is: "+returnCode);
                countDownLatch.countDown();
                break;
            case -25:
                LogUtil.i(TAG,pkgName+" INTALL FAILED, returnCode is: "+returnCode);
                countDownLatch.countDown();
                break;
            case -104:
                LogUtil.i(TAG,pkgName+" INTALL FAILED, returnCode is: "+returnCode);
                countDownLatch.countDown();
                break;
            default:
                LogUtil.i(TAG,pkgName+" INTALL FAILED returnCode is:" + returnCode);
                countDownLatch.countDown();
                break;
        }
    }

    /**
     * Meaningful only after the latch has been released; before that it reads 0.
     */
    public int getReturnCode() {
        return returnCode;
    }
    public String getReturnMsg() {
        return msg;
    }
}
