/*
 * Pairs a record UUID with a result code and a sync status; all three are set once in the
 * constructor and only read afterward.
 */
package com.meizu.syncsdk.bean;

import com.meizu.syncsdk.model.SyncCode;
import com.meizu.syncsdk.model.SyncStatus;

public class SyncItemResult {
	private SyncCode mCode;
	private String mUUID;
	private SyncStatus mStatus;

	public SyncItemResult(String uuid, SyncCode code, SyncStatus status) {
		mUUID = uuid;
		mCode = code;
		mStatus = status;
	}

	public String getUUID() {
		return mUUID;
	}

	public SyncCode getCode() {
		return mCode;
	}

	public SyncStatus getStatus() {
		return mStatus;
	}
}
