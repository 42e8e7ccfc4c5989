/*
 * Reports the client's upload failure count for the current session id to the model's result
 * endpoint. It then checks that the reply matches the account and session, and exposes the failure
 * count the server returns.
 */
package com.meizu.syncsdk.proto.file;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.proto.SyncPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件同步三阶段之上传结果提交结果
 */
public class FileResult extends SyncPost<FileResult.Response> {
    private static final String TAG = FileResult.class.getSimpleName();

    private int mFailCount;

    public FileResult(SyncConfig config, int failCount) {
        super(config);
        mFailCount = failCount;
    }

    @Override
    protected String getRequestUrl() {
        // The host is looked up by sync model name, and the same name forms a path segment.
        String host = SyncManager.get().getHostManager().getHost(mConfig.getSyncModel().getName());
        return "https://" + host + "/c/opensync_file/" + mConfig.getSyncModel().getName() + "/result";
    }

    @Override
    public FileResult.Response exec() throws SyncException {
        addParam("sid", mConfig.getSid());
        addParam("failcount",String.valueOf(mFailCount));
        JSONObject responseObj = post();
        checkUid(responseObj);
        checkSid(responseObj);

        return new FileResult.Response(responseObj);
    }

    public class Response {
        private int mUploadFailCount; // 上传的文件在服务端失败的数量

        public Response(JSONObject jsonObject) throws SyncException {
            try {
                // A missing or non-integer "failcount" is rethrown as a SERVER_JSON_ERROR
                // SyncException, so a Response never exists without a count.
                mUploadFailCount = jsonObject.getInt("failcount");
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage());
                throw new SyncException(SyncException.Code.SERVER_JSON_ERROR, e);
            }
        }

        public int getUploadFailCount(){
            return mUploadFailCount;
        }
    }
}
