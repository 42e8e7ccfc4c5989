/*
 * Turns any exception into a NetworkException with a message for the user. A message containing
 * "ETIMEDOUT" is checked first, then a static table keyed by the exception's exact runtime class
 * name, and otherwise the exception's own message, which may be null. The original exception is
 * always kept as the cause.
 */
package com.ixterio.moneysdk.http;

import com.ixterio.moneysdk.sync.exception.NetworkException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Http请求错误统一处理
 */
public class ExceptionConverter {
    /**
     * 异常的错误信息
     */
    private static final Map<String, String> errorMessages = new HashMap<>();

    static {
        errorMessages.put(ConnectTimeoutException.class.getName(), "连接服务器超时,请稍后重试.");
        errorMessages.put(SocketTimeoutException.class.getName(), "连接超时,请稍后重试.");
        errorMessages.put(ConnectException.class.getName(), "网络异常,请稍后重试.");
        errorMessages.put(UnknownHostException.class.getName(), "未知异常,  建议切换网络，请稍后重试.");
    }

    /**
     * 将异常转成{@link NetworkException}，已知的异常使用友好的提示信息
     *
     * @param e 原始异常
     * @return 网络异常
     */
    public static NetworkException toNetworkException(Exception e) {
        if (e.getMessage() != null && e.getMessage().contains("ETIMEDOUT")) {
            return new NetworkException("连接中断，请稍后重试.", e);
        }
        // The key is the exact class name, so a subclass of a listed type, such as a subclass of
        // ConnectException, misses the table and keeps its own message.
        String errMsg = errorMessages.get(e.getClass().getName());
        if (errMsg == null) {
            errMsg = e.getMessage();
        }

        return new NetworkException(errMsg, e);
    }
}
