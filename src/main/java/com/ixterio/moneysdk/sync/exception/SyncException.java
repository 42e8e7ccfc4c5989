/*
 * Common parent for sync failures, built from a message, a message with a cause, or a wrapped
 * BaseException. The abort, commit and server exceptions extend it.
 */
package com.ixterio.moneysdk.sync.exception;

import com.ixterio.moneysdk.exception.BaseException;

public class SyncException extends BaseException {

	private static final long serialVersionUID = -6738628985150837403L;

	public SyncException(String msg) {
        super(msg);
    }
    public SyncException(BaseException e) {
        super(e);
    }
    public SyncException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
    
}
