/*
 * Checked BaseException subtype for database failures; both constructors pass straight through to
 * BaseException.
 */
package com.ixterio.moneysdk.exception;

/**
 * 数据库异常
 */
public class DatabaseException extends BaseException {

    public DatabaseException(String detailMessage) {
        super(detailMessage);
    }

    public DatabaseException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
