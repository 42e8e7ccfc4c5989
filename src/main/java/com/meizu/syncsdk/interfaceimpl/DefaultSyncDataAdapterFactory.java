/*
 * Default factory that returns a new SyncAdapter, built from the given config, on every call.
 */
package com.meizu.syncsdk.interfaceimpl;

import com.meizu.syncsdk.SyncAdapter;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;

public class DefaultSyncDataAdapterFactory implements ISyncDataAdapterFactory {
	@Override
	public ISyncAdapter newAdapter(SyncConfig syncConfig) throws SyncException {
		return new SyncAdapter(syncConfig);
	}
}
