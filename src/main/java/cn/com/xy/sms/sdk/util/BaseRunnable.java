package cn.com.xy.sms.sdk.util;

/** A task that skips its work while it is inside its query interval. */
public abstract class BaseRunnable implements Runnable {
    protected abstract void execute();

    protected abstract boolean inQueryInterval();

    @Override
    public void run() {
        try {
            if (!inQueryInterval()) {
                execute();
            }
        } catch (Throwable ignored) {
        }
    }
}
