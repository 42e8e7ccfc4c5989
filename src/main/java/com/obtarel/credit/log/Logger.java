package com.obtarel.credit.log;

/** A tagged logger of the credit screens; hands on to the app's com.meizu.logger.Logger. */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void info(String msg) {
        com.meizu.logger.Logger.i(tag, msg);
    }

    public void error(String msg) {
        com.meizu.logger.Logger.e(tag, msg);
    }
}
