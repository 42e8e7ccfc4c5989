/*
 * Factory the sync SDK calls to create a WalletSyncAdapter for each SyncConfig.
 */
package com.meizu.flyme.wallet.sync;

import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;

public class WalletSyncAdapterFactory implements ISyncDataAdapterFactory {
    @Override
    public ISyncAdapter newAdapter(SyncConfig config) throws SyncException {
        return new WalletSyncAdapter(config);
    }
}
