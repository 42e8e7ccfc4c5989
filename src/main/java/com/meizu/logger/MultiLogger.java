/*
 * Forwards each ILogger call to two other loggers, so that Logger.setLog can send output to both
 * at once. Every method calls the first logger and then the second with the same arguments.
 */
package com.meizu.logger;

public class MultiLogger implements ILogger {
    private ILogger mLogger1;
    private ILogger mLogger2;

    /**
     * Neither logger is null-checked, and an exception thrown by the first stops the second from
     * being called.
     */
    public MultiLogger(ILogger logger1, ILogger logger2) {
        mLogger1 = logger1;
        mLogger2 = logger2;
    }

    @Override
    public void v(String tag, String msg) {
        mLogger1.v(tag, msg);
        mLogger2.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        mLogger1.d(tag, msg);
        mLogger2.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        mLogger1.i(tag, msg);
        mLogger2.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        mLogger1.w(tag, msg);
        mLogger2.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        mLogger1.e(tag, msg);
        mLogger2.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        mLogger1.e(tag, msg, e);
        mLogger2.e(tag, msg, e);
    }
}
