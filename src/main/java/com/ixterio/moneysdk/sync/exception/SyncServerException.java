/*
 * Sync failure reported by the server, built from the server's message text.
 */
package com.ixterio.moneysdk.sync.exception;

public class SyncServerException extends SyncException {

	private static final long serialVersionUID = 1L;

	public SyncServerException(String msg) {
		super(msg);
	}

}
