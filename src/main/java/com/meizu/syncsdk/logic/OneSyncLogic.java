/*
 * Tries a single-request sync that sends every local item at once. If the server asks for the
 * four-step strategy or a slow sync, the config is switched to FOUR with the server's type, and
 * the method returns without touching local data. Otherwise the sent items are marked as done, the
 * server items are applied, and the anchor advances only when nothing failed.
 */
package com.meizu.syncsdk.logic;

import android.util.Pair;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;
import com.meizu.syncsdk.model.SyncStrategy;
import com.meizu.syncsdk.model.SyncType;
import com.meizu.syncsdk.proto.one.OneSync;
import com.meizu.syncsdk.util.PreferenceUtil;

import java.util.List;

public class OneSyncLogic {

    private static final String TAG = OneSyncLogic.class.getSimpleName();
    private SyncConfig mSyncConfig;
    private boolean isRunning = true;

    public OneSyncLogic(SyncConfig syncConfig) {
        this.mSyncConfig = syncConfig;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    void checkQuit() throws SyncException {
        if (!isRunning) {
            SyncException exception = new SyncException(SyncException.Code.STOP_SYNC_EXCEPTION, " sync stop !");
            Logger.e(TAG, exception.getMessage());
            throw exception;
        }
    }

    public void oneSync() throws SyncException {
        Logger.e(TAG, "one sync step one : oneSync !");
        ISyncDataAdapterFactory.ISyncAdapter dataAdapter = mSyncConfig.getSyncAdapter();

        //与服务器交互成功后，立即将该模块下的所有记录更新为同步状态
        List<SyncItem> clientItems = dataAdapter.getAllDatas();
        OneSync.Response oneSyncResponse = new OneSync(mSyncConfig, clientItems).exec();

        // The strategy string is compared with "syncml" and the type with code 201. For example,
        // "onesync" with type 201 still switches to four-step SLOW.
        if (oneSyncResponse.getStrategy().equals(SyncStrategy.FOUR.value())
                || oneSyncResponse.getType() == SyncType.SLOW.value()) {

            // Codes other than 200, 201 and 205 map to null here.
            mSyncConfig.setSyncType(SyncType.toEnum(oneSyncResponse.getType()));
            mSyncConfig.setSyncStrategy(SyncStrategy.FOUR);
            return;
        } else {
            // The stop check runs only on this path, before any local write.
            checkQuit();
            dataAdapter.onSuccess(clientItems);
            Pair syncItems = dataAdapter.onServerSync(oneSyncResponse.getServerItems());
            // The anchor advances only when the failed list is empty; otherwise the exception is
            // recorded and the stored anchor stays unchanged.
            if (((List) syncItems.second).size() == 0) {
                PreferenceUtil.setLastAnchor(mSyncConfig.getContext(), oneSyncResponse.getNextAnchor(),
                                             mSyncConfig.getSyncModel().getName());
            } else {
                SyncException syncException = new SyncException(SyncException.Code.CLIENT_DATA_DEAL_ERROR,
                        "sync client local data deal with error! ");
                Logger.e(TAG, syncException.getMessage());
                mSyncConfig.addSyncException(syncException);
            }
        }

    }

}
