/*
 * Binder callback for a package deletion. It records the return code and releases a latch, so a
 * thread waiting on that latch can then read the code through getReturnCode.
 */
package com.evteto.hdownload.install;

import android.content.pm.IPackageDeleteObserver;

import com.evteto.hdownload.util.LogUtil;

import java.util.concurrent.CountDownLatch;

class MyPackageDeleteObserver extends IPackageDeleteObserver.Stub {
    private static final String TAG = MyPackageDeleteObserver.class.getSimpleName();
    private int returnCode;
    private String msg;
    private CountDownLatch countDownLatch;

    public MyPackageDeleteObserver(CountDownLatch countDownLatch){
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void packageDeleted(String packageName, int returnCode) {
        // Stored before countDown, so a thread returning from await sees this code.
        this.returnCode = returnCode;
        // Both branches release the latch exactly once per callback; codes other than 1 are also
        // logged as errors.
        switch (returnCode){
            case 1:
                countDownLatch.countDown();
                break;
            default:
                LogUtil.e(TAG,"UNINSTALL FAILED returnCode is:" + returnCode);
                countDownLatch.countDown();
                break;
        }
    }

    public int getReturnCode() {
        return returnCode;
    }
}
