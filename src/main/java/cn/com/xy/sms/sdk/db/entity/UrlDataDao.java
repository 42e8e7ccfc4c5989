/*
 * Supplies the BaseDBDataManager hooks for tb_url_data with one day of validity, and adds
 * queryRefreshUrl, which tells whether a URL must be fetched again.
 */
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;

public class UrlDataDao extends BaseDBDataManager {
    /** A URL's preview is refreshed after a day. */
    private static final long VALID_MS = 24 * 60 * 60 * 1000L;
    private static final UrlDataDao sInstance = new UrlDataDao();

    public static UrlDataDao getInstance() {
        return sInstance;
    }

    @Override
    protected IDataItem getDataItem(XyCursor cursor) {
        return new UrlData(cursor);
    }

    @Override
    protected boolean deleteInvalidData(IDataItem item) {
        // Expired once date + 86,400,000 ms is before now.
        return item != null && ((UrlData) item).getDate() + VALID_MS < System.currentTimeMillis();
    }

    @Override
    protected String getTableName() {
        return "tb_url_data";
    }

    @Override
    protected String getLogTag() {
        return "UrlDataDao";
    }

    /** The given URL when its stored preview is stale or missing, else null. */
    public String queryRefreshUrl(String url) {
        XyCursor cursor = null;
        try {
            cursor = DBManager.query(getTableName(), new String[]{"date"}, "url = ?", new String[]{url});
            // Fresh means a row exists and date + one day is at or after now. A row stored 23 h
            // ago gives null; one stored 25 h ago, or no row, gives the URL back. With several
            // rows for a URL, only the first one read counts.
            if (cursor.moveToFirst() && Long.parseLong(cursor.getString(0)) + VALID_MS >= System.currentTimeMillis()) {
                return null;
            }
            return url;
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
    }
}
