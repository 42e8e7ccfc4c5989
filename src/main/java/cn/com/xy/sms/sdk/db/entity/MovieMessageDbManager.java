/*
 * Supplies the tb_movie_message parts of the BaseDBDataManager hooks it overrides: building a
 * MovieMessageEntity from a row, the table name, a log tag, and the rule that a row expires one
 * day after its update time. getMovieNames also lists the other stored names for one batch
 * request.
 */
package cn.com.xy.sms.sdk.db.entity;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;

public class MovieMessageDbManager extends BaseDBDataManager {
    /** A movie's data is refreshed after a day. */
    private static final long VALID_MS = 24 * 60 * 60 * 1000L;
    private static final MovieMessageDbManager sInstance = new MovieMessageDbManager();

    public static MovieMessageDbManager getInstance() {
        return sInstance;
    }

    @Override
    protected IDataItem getDataItem(XyCursor cursor) {
        return new MovieMessageEntity(cursor);
    }

    @Override
    protected boolean deleteInvalidData(IDataItem item) {
        // Expired when updateTime + 86,400,000 ms is before now. A row updated at t is still valid
        // at exactly t + 24 h and invalid a millisecond later.
        return item != null && ((MovieMessageEntity) item).getUpdateTime() + VALID_MS < System.currentTimeMillis();
    }

    @Override
    protected String getTableName() {
        return "tb_movie_message";
    }

    @Override
    protected String getLogTag() {
        return "MovieMessageDbManager";
    }

    /** The names of the stored movies other than the given one, joined by ';' for a batch refresh. */
    public String getMovieNames(String exclude) {
        StringBuilder sb = new StringBuilder();
        XyCursor cursor = null;
        try {
            cursor = DBManager.query(getTableName(), new String[]{"movie_name"}, "movie_name != ?",
                    new String[]{String.valueOf(exclude)});
            while (cursor.moveToNext()) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                // For example, stored A, B and C with exclude B give "A;C", in the order the query
                // returns them.
                sb.append(cursor.getString(0));
            }
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
        return sb.toString();
    }
}
