/*
 * Marks an expired token as a NetworkException, so handlers that catch NetworkException also
 * receive it; it only passes its description up.
 */
package com.ixterio.moneysdk.exception;

import com.ixterio.moneysdk.sync.exception.NetworkException;

/**
 * 表示token过期的异常。
 */
public class ExpiredTokenException extends NetworkException {

    /**
     * 构造{@code ExpiredTokenException}。
     *
     * @param desc 描述信息
     */
    public ExpiredTokenException(String desc) {
        super(desc);
    }
}
