/*
 * Uploads the files of one or more sync items. exec posts the session id, the wrapped item data
 * and one attached file per item the file sync manager can supply, then checks the reply against
 * the account and session.
 */
package com.meizu.syncsdk.proto.file;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.proto.SyncPost;

import org.json.JSONObject;

/**
 * 文件同步三阶段之上传文件
 *
 */
public class UploadFile extends SyncPost<UploadFile.Response> {
    private static final String TAG = UploadFile.class.getSimpleName();

    private SyncItem[] mSyncItems;

    public UploadFile(SyncConfig config, SyncItem... items) {
        super(config);
        mSyncItems = items;
    }

    @Override
    protected String getRequestUrl() {
        String host = SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName());
        return "https://" + host + "/c/opensync_file/" + mConfig.getSyncModel().getName() + "/upload";
    }

    @Override
    public UploadFile.Response exec() throws SyncException {
        addParam("sid", mConfig.getSid());
        addParam("data", wrapUpLoadFileData(mSyncItems));

        try {
            // Items whose getFile returns null are skipped, so fewer files than items may be sent;
            // the lookup runs twice for each attached item.
            for (SyncItem item : mSyncItems)
                if(SyncManager.get().getFileSyncManager().getFile(mConfig.getSyncModel().getUri(), item)!=null){
                    addFile(mConfig.getSyncModel().getName(),SyncManager.get().getFileSyncManager().getFile(mConfig.getSyncModel().getUri(), item));
                }

        } catch (Exception e) {
            // Any failure while getting or attaching files becomes FILE_IO_ERROR with a fixed
            // message; the original exception is only logged.
            Logger.e(TAG, e.getMessage());
            throw new SyncException(SyncException.Code.FILE_IO_ERROR, "get file inputStream error !");
        }

        JSONObject responseObj = post();
        // 检查account、sid是否正确
        checkUid(responseObj);
        checkSid(responseObj);
        return new Response();
    }

    /**
     * Empty: getting one back from exec only means the post and both checks passed.
     */
    public class Response {
    }
}
