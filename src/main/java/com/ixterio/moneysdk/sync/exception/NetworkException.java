/*
 * Exception for a failed HTTP exchange, carrying a message and an optional cause. SyncHttp.post
 * raises it for transport errors and for non-success responses.
 */
package com.ixterio.moneysdk.sync.exception;

import com.ixterio.moneysdk.exception.BaseException;

public class NetworkException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NetworkException(String msg) {
        super(msg);
    }

    public NetworkException(String msg, Throwable cause) {
        super(msg, cause);
    }
    
}
