/*
 * Marks an invalid token as a NetworkException, so handlers that catch NetworkException also
 * receive it; it only passes its description up.
 */
package com.ixterio.moneysdk.exception;

import com.ixterio.moneysdk.sync.exception.NetworkException;

/**
 * 表示token无效的异常。
 */
public class InvalidTokenException extends NetworkException {

    /**
     * 构造{@code InvalidTokenException}。
     *
     * @param desc 描述信息
     */
    public InvalidTokenException(String desc) {
        super(desc);
    }
}
