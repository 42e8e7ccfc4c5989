/*
 * Single shared adapter that serves as both the preferences-delegate logger and a worker log sink.
 * It sends each error to LogUtil.error and reports itself enabled only when FeatureFlags is on.
 */
package com.ixterio.moneysdk.config;

import com.calveto.delegate.PrefsDelegate;
import com.ixterio.moneysdk.ui.addtrans.util.LogUtil;
import com.ixterio.worker.log.LogSink;

public class ErrorLogger implements PrefsDelegate.Logger, LogSink {

    private ErrorLogger() {
    }

    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return instance;
    }

    @Override
    public void error(String msg, Throwable throwable) {
        LogUtil.error(msg, throwable);
    }

    @Override
    public boolean isEnabled() {
        return FeatureFlags.getEnabled();
    }

}
