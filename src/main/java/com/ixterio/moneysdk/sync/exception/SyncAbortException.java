/*
 * SyncException subtype for an aborted sync, built either by wrapping another BaseException or
 * from a plain message.
 */
package com.ixterio.moneysdk.sync.exception;

import com.ixterio.moneysdk.exception.BaseException;

public class SyncAbortException extends SyncException {
	
	private static final long serialVersionUID = -3893877060763958817L;

	public SyncAbortException(BaseException e) {
	        super(e);
	    }
	 
	 public SyncAbortException(String msg) {
	        super(msg);
	    }
	
}
