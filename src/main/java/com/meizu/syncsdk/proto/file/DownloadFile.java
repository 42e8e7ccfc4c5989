/*
 * Fetches a sync item's file contents. The request URL is the item's download URL with a client
 * proof appended, and exec wraps the raw stream from the inherited postFile in a Response without
 * reading it.
 */
package com.meizu.syncsdk.proto.file;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.bean.SyncFileItem;
import com.meizu.syncsdk.proto.SyncPost;
import com.meizu.syncsdk.util.IrreverEncrypUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 文件下载器
 */
public class DownloadFile extends SyncPost<DownloadFile.Response> {

    private static final String TAG = DownloadFile.class.getSimpleName();

    private SyncFileItem mItem;

    public DownloadFile(SyncConfig config, SyncFileItem item) {
        super(config);
        this.mItem = item;
    }

    @Override
    protected String getRequestUrl() {
        String url = mItem.getDownloadUrl();
        // 拼接客户端证明
        try {
            String params = URLDecoder.decode(url, "UTF-8");
            String[] array = params.split("/");
            url += IrreverEncrypUtil.getClientGene(SyncManager.get().getAccountManager().getUid(), array[4], array[5]);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the URL is returned without the proof.
            Logger.e(TAG, e.getMessage());
        }
        return url;
    }

    @Override
    public DownloadFile.Response exec() throws SyncException {
        InputStream is = postFile();
        return new DownloadFile.Response(is);
    }

    public class Response {
        private InputStream mInputStream;

        public Response(InputStream is) {
            this.mInputStream = is;
        }

        public InputStream getInputStream() {
            return mInputStream;
        }
    }
}
