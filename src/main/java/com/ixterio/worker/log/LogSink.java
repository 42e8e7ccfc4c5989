/*
 * Contract for sinks that take error messages and report whether they are enabled.
 */
package com.ixterio.worker.log;

/**
 * 日志输出接口
 */
public interface LogSink {
    void error(String msg, Throwable throwable);
    boolean isEnabled();
}
