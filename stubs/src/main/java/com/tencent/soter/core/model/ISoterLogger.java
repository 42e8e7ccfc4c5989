/*
 * Stand-in for the Tencent Soter SDK (TEE-backed fingerprint keys and signatures), which no
 * registry serves and which needs a device with a trusted execution environment.
 * Logger interface of the SDK.
 */
package com.tencent.soter.core.model;

public interface ISoterLogger {
    void v(String tag, String msg, Object... args);

    void d(String tag, String msg, Object... args);

    void i(String tag, String msg, Object... args);

    void w(String tag, String msg, Object... args);

    void e(String tag, String msg, Object... args);

    void printErrStackTrace(String tag, Throwable tr, String msg);
}
