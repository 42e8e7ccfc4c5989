/*
 * Holds one process-wide proxy that forwards each EncryptHost call to whichever host was last
 * passed to setCallback. Until a host is set, or after it is set to null, logError does nothing,
 * verifyFile and isEnabled return false and getContext returns null. Callers such as EncryptLog
 * can therefore use the proxy without checking for a host.
 */
package com.beltezo.encrypt;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * A proxy providing encrypt information; it forwards every call to the registered host.
 */

public class EncryptProxy implements EncryptHost {
    private static EncryptProxy instance = new EncryptProxy();
    private EncryptHost callback;

    public static EncryptProxy getInstance(){
        return instance;
    }

    public void setCallback(EncryptHost callback){
        this.callback = callback;
    }

    @Override
    public void logError(String tag, Throwable e) {
        if(callback != null){
            callback.logError(tag, e);
        }
    }

    @Override
    public boolean verifyFile(File targetFile) throws IOException {
        return callback != null && callback.verifyFile(targetFile);
    }

    @Override
    public boolean isEnabled(){
        return callback != null && callback.isEnabled();
    }

    @Override
    public Context getContext() {
        if(callback != null){
            return callback.getContext();
        }

        return null;
    }
}
