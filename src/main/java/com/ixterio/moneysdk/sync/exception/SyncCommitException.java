/*
 * SyncException subtype that can only be built by wrapping another BaseException, since it has no
 * message constructor.
 */
package com.ixterio.moneysdk.sync.exception;

import com.ixterio.moneysdk.exception.BaseException;

/**
 * 提交同步数据的异常
 */
public class SyncCommitException extends SyncException {

	private static final long serialVersionUID = 720026456445084504L;

public SyncCommitException(BaseException e) {
        super(e);
    }
 
}
