/*
 * Background job queued by refreshUrlCacheAsync: it looks up the refresh URL stored for a given
 * URL and re-requests its data through requestUrlData, swallowing any error.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.db.entity.UrlDataDao;

import java.util.Map;

final class CacheLoadTask implements Runnable {
    private String url;
    private Map params;

    CacheLoadTask(String url, Map params) {
        this.url = url;
        this.params = params;
    }

    public final void run() {
        try {
            UrlPreviewManager.requestUrlData(UrlDataDao.getInstance().queryRefreshUrl(this.url), this.params);
        } catch (Throwable th) {
        }
    }
}
