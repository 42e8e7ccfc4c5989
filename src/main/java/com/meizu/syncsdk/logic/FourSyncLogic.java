/*
 * Runs a four-step sync exchange with the server, with each step reading and writing the shared
 * SyncConfig. request() negotiates the session id, page count, anchors and sync type. submit()
 * pages local changes up to the server. get() pulls server changes page by page, applies them
 * locally and collects per-item outcomes, which result() reports back. result() then advances the
 * stored anchor only if no step recorded an exception. The step numbers in the log lines give the
 * call order, and each step calls checkQuit so that setRunning(false) stops the run at the next
 * check.
 */
package com.meizu.syncsdk.logic;

import android.util.Pair;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.SyncModel;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.bean.SyncItemResult;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;
import com.meizu.syncsdk.model.SyncCode;
import com.meizu.syncsdk.model.SyncStatus;
import com.meizu.syncsdk.model.SyncType;
import com.meizu.syncsdk.proto.four.Get;
import com.meizu.syncsdk.proto.four.Request;
import com.meizu.syncsdk.proto.four.Result;
import com.meizu.syncsdk.proto.four.Submit;
import com.meizu.syncsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FourSyncLogic {

    private static final String TAG = FourSyncLogic.class.getSimpleName();
    /**
     * Marker value stored in a map for each attachment UUID the server lists on an item; a lookup
     * that does not return it means a local attachment is no longer referenced.
     */
    private static final String ISEXIST = "1";
    private SyncConfig mSyncConfig;
    /**
     * Starts true; once cleared, every later checkQuit throws, so a stop takes effect only at
     * those check points, never in the middle of a network exchange.
     */
    private boolean isRunning = true;

    public FourSyncLogic(SyncConfig syncConfig) {
        mSyncConfig = syncConfig;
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

    public void request() throws SyncException {
        Logger.e(TAG, "four sync step one : request !");
        Request.Response requestResponse = new Request(mSyncConfig).exec();

        // Later steps read these values back from the config; result() persists the next anchor as
        // the last anchor when the run ends cleanly.
        mSyncConfig.setSid(requestResponse.getSid());
        mSyncConfig.setPageCount(requestResponse.getPageCount());
        mSyncConfig.setNextAnchor(requestResponse.getNextAnchor());
        mSyncConfig.setSemiMap(requestResponse.isSemi());

        PreferenceUtil.setDeleteLimit(mSyncConfig.getContext(), requestResponse.getDeleteLimit());
        PreferenceUtil.setSwitchLimit(mSyncConfig.getContext(), requestResponse.getSwitchLimit());

        // A FAST request answered with SLOW is accepted as a downgrade and flagged as a switch; a
        // SLOW request answered with FAST is rejected. Every other pairing simply takes the
        // server's type below.
        if (mSyncConfig.getSyncType() == SyncType.FAST && requestResponse.getSyncType() == SyncType.SLOW) {
            //服务器返回慢同步，但本地配置是快同步
            mSyncConfig.setSyncType(SyncType.SLOW);
            mSyncConfig.setSwitchSyncType(true);
        } else if (mSyncConfig.getSyncType() == SyncType.SLOW && requestResponse.getSyncType() == SyncType.FAST) {
            throw new SyncException(SyncException.Code.SERVER_SYNC_TYPE_ERROR, "server result sync type error !");
        }
        mSyncConfig.setSyncType(requestResponse.getSyncType());


        // A slow sync resets this model's last anchor to "0". The server's next anchor is kept as
        // the semi anchor only when the semi map does not mark the model; result() resets it to
        // "0" after a clean slow sync.
        if (mSyncConfig.getSyncType() == SyncType.SLOW) {
            PreferenceUtil.setLastAnchor(mSyncConfig.getContext(), "0", mSyncConfig.getSyncModel().getName());
            if (!mSyncConfig.getSemiMap().get(mSyncConfig.getSyncModel().getName())){
                PreferenceUtil.setSemiAnchor(mSyncConfig.getContext(), requestResponse.getNextAnchor(), mSyncConfig.getSyncModel().getName());
            }
        }
        checkQuit();
    }

    public void submit() throws SyncException {
        Logger.e(TAG, "four sync step two : submit !");
        // The same adapter object serves as the reader here and as the writer in get().
        ISyncDataAdapterFactory.ISyncReader syncDataReader = mSyncConfig.getSyncAdapter();
        while (true) {
            checkQuit();
            List<SyncItem> clientItems = syncDataReader.next();
            // Each page goes out with a flag telling the server whether more pages follow.
            Submit.Response submitResponse = new Submit(mSyncConfig, clientItems, syncDataReader.hasNext()).exec();
            checkQuit();
            syncDataReader.onSuccess(submitResponse.getSuccessItems());
            syncDataReader.onError(submitResponse.getErrorItems());
            // Page errors do not stop the loop; the recorded exception later stops result() from
            // advancing the anchor.
            if (submitResponse.getErrorItems().size() > 0) {
                SyncException syncException = new SyncException(SyncException.Code.SERVER_DATA_DEAL_ERROR,
                                                                "sync server data deal with error!");
                Logger.e(TAG, syncException.getMessage());
                mSyncConfig.addSyncException(syncException);
            }
            // The check comes after the exchange, so at least one Submit is sent even when the
            // reader has nothing to offer.
            if (!syncDataReader.hasNext()) {
                break;
            }
        }
    }

    public List<SyncItemResult> get() throws SyncException {
        Logger.e(TAG, "four sync step three : get !");
        FileSyncLogic fileSyncLogic = new FileSyncLogic(mSyncConfig);

        ISyncDataAdapterFactory.ISyncWriter syncDataWriter = mSyncConfig.getSyncAdapter();
        // Carries the previous page's outcomes into the next Get request and is cleared right
        // after it. For example, the first Get sends an empty list, and the second sends the
        // outcomes of page one.
        List<SyncItemResult> itemResults = new ArrayList<>();

        while (true) {
            checkQuit();
            Get.Response getResponse = new Get(mSyncConfig, itemResults).exec();
            itemResults.clear();
            // The first element holds the items that were applied locally; the second holds the
            // items that failed.
            Pair syncItems = syncDataWriter.onServerSync(getResponse.getServerItems());

            List<SyncItem> successItems = (List<SyncItem>) syncItems.first;
            List<SyncItem> failedItems = (List<SyncItem>) syncItems.second;

            // For file-parent models, the attachments of applied items are reconciled before the
            // outcomes are recorded.
            if (mSyncConfig.getSyncModel().getType() == SyncModel.Type.FILE_PARENT) {
                List<SyncItem> serverItems = successItems;
                for (SyncItem item : serverItems) {
                    // For a deleted parent, every attachment UUID known locally for it is passed
                    // to the file sync manager and its file data is removed from the attach URI.
                    if (item.getStatus().value().equals(SyncStatus.DELETE.value())) {
                        List<String> fuuidList = SyncManager.get().getFileSyncManager().getFileUUIDList(
                                mSyncConfig.getSyncModel().getUri(), item.getUUID(), true);
                        if (fuuidList != null && fuuidList.size() > 0) {
                            SyncManager.get().getFileSyncManager().onDeleteAttachFiles(
                                    mSyncConfig.getSyncModel().getUri(), fuuidList);
                            fileSyncLogic.deleteFileDatas(mSyncConfig.getSyncModel().getAttachUri(), fuuidList);
                        }
                    } else if (item.getStatus().value().equals(SyncStatus.UPDATE.value())) {
                        // For an update, local attachments missing from the server's list are
                        // deleted. For example, server [a, b] against local [a, b, c] gives [c].
                        // The delete calls run even when that list is empty.
                        List<String> uUidList = item.getFUUIDList();
                        List<String> uFUidList = SyncManager.get().getFileSyncManager().getFileUUIDList(
                                mSyncConfig.getSyncModel().getUri(), item.getUUID(), true);
                        List<String> delFUidList = new ArrayList<>();
                        Map<String, String> uMap = new HashMap<>();

                        for (String uuid : uUidList) {
                            uMap.put(uuid, ISEXIST);
                        }

                        for (String fuuid : uFUidList) {
                            if (!ISEXIST.equals(uMap.get(fuuid))) {
                                delFUidList.add(fuuid);
                            }
                        }
                        SyncManager.get().getFileSyncManager().onDeleteAttachFiles(
                                mSyncConfig.getSyncModel().getUri(), delFUidList);
                        fileSyncLogic.deleteFileDatas(mSyncConfig.getSyncModel().getAttachUri(), delFUidList);
                    }
                    // Checked per item, so a stop can interrupt a long attachment cleanup.
                    checkQuit();
                }//for
            }

            for (SyncItem item : successItems) {
                itemResults.add(new SyncItemResult(item.getUUID(), SyncCode.SUCCESS, item.getStatus()));
            }
            for (SyncItem item : failedItems) {
                itemResults.add(new SyncItemResult(item.getUUID(), SyncCode.FAILED, item.getStatus()));
            }
            // Local apply failures are recorded in the same way as server-side errors and block
            // the anchor update.
            if (failedItems.size() > 0) {
                SyncException syncException = new SyncException(SyncException.Code.CLIENT_DATA_DEAL_ERROR,
                                                                "sync client data deal with error!");
                Logger.e(TAG, syncException.getMessage());
                mSyncConfig.addSyncException(syncException);
            }
            // When the loop ends, the returned list holds only the final page's outcomes; earlier
            // pages were reported by the Get requests that followed them.
            if (getResponse.isFinal()) {
                break;
            }
        }
        checkQuit();
        return itemResults;
    }

    /**
     * Sends the final outcomes; the stop check comes after the send, so the server receives them
     * even if a stop was requested.
     */
    public void result(List<SyncItemResult> syncItemResults) throws SyncException {
        Logger.e(TAG, "four sync step four : result !");
        new Result(mSyncConfig, syncItemResults).exec();
        checkQuit();
        // Any exception recorded during the run leaves both anchors untouched.
        if (mSyncConfig.getSyncExceptions().size() == 0) {
            PreferenceUtil.setLastAnchor(mSyncConfig.getContext(), mSyncConfig.getNextAnchor(),
                                         mSyncConfig.getSyncModel().getName());
            if (mSyncConfig.getSyncType() == SyncType.SLOW) {
                PreferenceUtil.setSemiAnchor(mSyncConfig.getContext(), "0", mSyncConfig.getSyncModel().getName());
            }
        }
    }

}
