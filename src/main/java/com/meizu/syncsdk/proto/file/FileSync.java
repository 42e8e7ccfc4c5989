/*
 * Runs the data phase of file sync one batch at a time. exec posts the sync type, the stored last
 * anchor, the session id, a final flag and the wrapped items. It then parses the reply into
 * session values and the file items the client must still handle. Each batch passes hasNext true
 * except the last.
 */
package com.meizu.syncsdk.proto.file;

import android.util.Pair;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.bean.SyncFileItem;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.model.SyncType;
import com.meizu.syncsdk.proto.SyncPost;
import com.meizu.syncsdk.util.PreferenceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件同步三阶段之文件数据同步阶段
 */
public class FileSync extends SyncPost<FileSync.Response> {
    private static final String TAG = FileSync.class.getSimpleName();

    private List<SyncItem> mSyncItems;
    /**
     * True while more batches follow this one; it is sent as final "0", and otherwise as "1".
     */
    private boolean mHasNext;

    public FileSync(SyncConfig config, List<SyncItem> items, boolean hasNext) {
        super(config);
        mSyncItems = items;
        mHasNext = hasNext;
    }

    @Override
    protected String getRequestUrl() {
        String host = SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName());
        return "https://" + host + "/c/opensync_file/" + mConfig.getSyncModel().getName() + "/sync";
    }

    @Override
    public Response exec() throws SyncException {
        addParam("type", String.valueOf(mConfig.getSyncType().value()));
        // The anchor is read from preferences keyed by model name, so it is whatever was last
        // stored for this model.
        addParam("last", PreferenceUtil.getLastAnchor(mConfig.getContext(), mConfig.getSyncModel().getName()));
        addParam("sid", mConfig.getSid());
        addParam("final", mHasNext ? "0" : "1");
        addParam("data", wrapFileSyncData(mSyncItems));

        JSONObject responseObj = post();
        // Only the account is checked here; the session id in the reply is read into the Response
        // rather than compared.
        checkUid(responseObj);
        return new Response(responseObj);
    }

    public class Response {
        SyncType mSyncType;
        String mSid;
        String mNextAnchor;
        Pair<List<SyncFileItem>, List<SyncFileItem>> mSyncFileItemPair; // 服务端的文件down或上传需要客户端再次处理
        int mPageCount;
        boolean isFinal;

        public Response(JSONObject jsonObject) throws SyncException {
            try {
                mSyncType = SyncType.toEnum(jsonObject.getInt("type"));
                mSid = jsonObject.getString("sid");
                mNextAnchor = jsonObject.getString("next");

                // "final" and "pcount" are optional: when absent, isFinal stays false and the page
                // count stays 0. "type", "sid" and "next" are required, and a missing one becomes
                // SERVER_JSON_ERROR.
                if (jsonObject.has("final"))
                    isFinal = jsonObject.getInt("final") == 1;

                if (jsonObject.has("pcount"))
                    mPageCount = jsonObject.getInt("pcount");

                mSyncFileItemPair = parserFileData(jsonObject);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
            }
        }

        public SyncType getSyncType() {
            return mSyncType;
        }

        public String getSid() {
            return mSid;
        }

        public String getNextAnchor() {
            return mNextAnchor;
        }

        /**
         * Both getters read the pair built by parserFileData: first holds the download items,
         * second the ignored ones.
         */
        public List<SyncFileItem> getSyncIgnoreFileItems() {
            return mSyncFileItemPair.second;
        }

        public List<SyncFileItem> getSyncDownFileItems() {
            return mSyncFileItemPair.first;
        }

        public int getPageCount() {
            return mPageCount;
        }

        public boolean isFinal() {
            return isFinal;
        }
    }
}
