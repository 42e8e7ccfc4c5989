package com.meizu.syncsdk.interfaces;

import com.meizu.syncsdk.SyncException;

public interface ISyncListener {

	void onBeforeSync();

	void onModelSyncStart(String modelName);

	/**
	 * Varargs, so one call may pass several exceptions.
	 */
	void onSyncException(SyncException... exception);

	void onAfterSync();
}
