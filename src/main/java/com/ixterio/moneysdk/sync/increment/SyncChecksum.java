/*
 * Implements SyncChecker over the local tables: it wipes them, checks for unsent changes against a
 * sync watermark, and builds a digest of the ids present and the account balances. computeChecksum
 * reads each table in key order and packs the values into bytes. It digests each section with
 * DigestUtil.md5, then digests the labelled concatenation, so two databases with the same rows
 * give the same string.
 */
package com.ixterio.moneysdk.sync.increment;

import android.database.Cursor;

import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.account.BaseDao;
import com.ixterio.moneysdk.util.DigestUtil;

import java.nio.ByteBuffer;

public class SyncChecksum extends BaseDao implements SyncChecker {

    public SyncChecksum(DbConfig config) {
        super(config);
    }

    private String encodeIds(long[] ids) {
        return encodeIdsAndBalances(ids, null);
    }

    /**
     * Packs each id as 8 bytes, plus the balance in hundredths as another 8 bytes when balances is
     * given: 12.345 becomes (long)(1234.5 + 0.5) = 1235. balances must be at least as long as ids.
     * Null or empty ids give an empty string rather than a digest.
     */
    private String encodeIdsAndBalances(long[] ids, double[] balances) {
        if (ids == null || ids.length == 0) {
            return "";
        }
        int count = ids.length;

        ByteBuffer byteBuf = ByteBuffer.allocate(count *(balances == null? 8 : 16));
        for (int i = 0; i < count; i++) {
            byteBuf.putLong(ids[i]);
            if (balances != null) {
                byteBuf.putLong((long)((balances[i] * 100) + 0.5));
            }
        }
        return DigestUtil.md5(byteBuf.array());
    }

    /**
     * Returns the first column of every row, in an array sized from the cursor's row count.
     */
    private long[] queryIds(String sql) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2(sql, null);
            long[] data = new long[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                data[i] = cursor.getLong(0);
                i++;
            }
            return data;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Deletes transactions first, then accounts and categories; t_delete is left as it is.
     */
    @Override
    public void clearAll() {
        execSql("DELETE FROM t_transaction");
        execSql("DELETE FROM t_account");
        execSql("DELETE FROM t_category");
    }

    /**
     * Any row in t_delete means deletions are waiting to be sent. Otherwise a row counts as
     * changed if its key is negative or its lastUpdateTime is later than lastSyncTime; the union
     * stops at the first match.
     */
    @Override
    public boolean hasChanges(long lastSyncTime) {
        int count = queryInt("select 1 from t_delete limit 1");
        if (count > 0) {
            return true;
        }
        StringBuilder sql = new StringBuilder("select 1 from (");
        sql.append("select 1 from t_transaction where transactionPOID < 0 or lastUpdateTime>");
        sql.append(lastSyncTime);
        sql.append(" UNION ALL ");
        sql.append("select 1 from t_account where accountPOID < 0 or lastUpdateTime>");
        sql.append(lastSyncTime);
        sql.append(" UNION ALL ");
        sql.append("select 1 from t_category where categoryPOID < 0 or lastUpdateTime>");
        sql.append(lastSyncTime);
        sql.append(") limit 1");
        count = queryInt(sql.toString());
        return count > 0;
    }

    /**
     * Ids in t_transaction and t_category, and id/balance pairs in t_account, each ordered by key,
     * feed a labelled string whose bytes are digested; getBytes uses the platform default charset.
     */
    @Override
    public String computeChecksum() {
        StringBuilder ret = new StringBuilder();
        long[] data;
        data = queryIds("select transactionPOID from t_transaction order by transactionPOID");
        ret.append("transaction:").append(encodeIds(data));
        data = queryIds("select categoryPOID from t_category order by categoryPOID");
        ret.append("category:").append(encodeIds(data));

        Cursor cursor = null;
        try {
            cursor = rawQuery2("select accountPOID, balance from t_account order by accountPOID", null);
            long[] ids = new long[cursor.getCount()];
            double[] balance = new double[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                ids[i] = cursor.getLong(0);
                balance[i] = cursor.getDouble(1);
                i++;
            }
            ret.append("account:").append(encodeIdsAndBalances(ids, balance));
        } finally {
            closeCursor(cursor);
        }
        return DigestUtil.md5(ret.toString().getBytes());
    }

}
