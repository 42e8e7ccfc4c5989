package com.ixterio.worker.log;

/**
 * 日志路由器 - 延迟绑定
 *
 * 未设置 delegate 时日志被丢弃，设置后日志转发到 delegate。
 */
public class LogRouter implements LogSink {

    /**
     * Single process-wide router; log calls can go through it before any sink exists and start
     * reaching the sink once one is set.
     */
    private static final LogRouter INSTANCE = new LogRouter();

    private LogSink delegate;

    private LogRouter() {}

    public static LogRouter getInstance() {
        return INSTANCE;
    }

    /**
     * 设置委托的 LogSink
     *
     * 第一次调用后，日志将转发到该 sink。
     * 可多次调用替换 delegate。
     *
     * @param sink 实际的日志输出目标
     */
    public void setDelegate(LogSink sink) {
        this.delegate = sink;
    }

    @Override
    public void error(String msg, Throwable throwable) {
        // Read the field once so the null check and the call use the same sink even if setDelegate
        // runs in between.
        LogSink current = delegate;
        if (current != null) {
            current.error(msg, throwable);
        }
        // delegate 未设置时静默丢弃
    }

    @Override
    public boolean isEnabled() {
        LogSink current = delegate;
        return current != null && current.isEnabled();
    }
}
