/*
 * Syncs t_transaction rows and keeps account balances consistent with them. Unlike the base class
 * it overrides applyChanges. Every delete, insert and update records the buyer and seller account
 * ids it touches, before and after the write, in one set. After all three passes,
 * AccountDao.refreshBalance is called once per collected id. Outgoing rows are built with
 * rowToJson, and deletions come from t_delete entries tagged with this table.
 */
package com.ixterio.moneysdk.sync.increment;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.account.AccountDao;
import com.ixterio.moneysdk.database.account.BalanceUpdater;
import com.ixterio.moneysdk.exception.DatabaseException;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionSync extends TableSync {

    public TransactionSync(DbConfig config) {
        super(config);
    }

    /**
     * Collects the transaction's current accounts and deletes the row only when it exists locally;
     * a missing row changes nothing.
     */
    private void deleteTransaction(long transId, Set<Long> accountList) {
        //删除前看看本地是否存在，如果不存在就不用删了
        if (collectAccountIds(transId, accountList)) {
            String sql = "delete from t_transaction where transactionPOID = " + transId;
            execSql(sql);
        }
    }

    /**
     * Upserts one transaction from JSON. Missing fields take org.json defaults: 0 for numbers, an
     * empty string for text and NaN for tradeMoney.
     */
    private void applyTransactionRow(JSONObject update, long key, Set<Long> accountList) throws JSONException, DatabaseException {
        long buyerAccountId = update.optLong("buyerAccountPOID");
        long sellerAccountId = update.optLong("sellerAccountPOID");

        ContentValues values = new ContentValues();
        values.put("type", update.optInt("type"));
        values.put("buyerAccountPOID", buyerAccountId);
        values.put("sellerAccountPOID", sellerAccountId);

        values.put("tradeMoney", update.optDouble("tradeMoney"));
        values.put("categoryPOID", update.optLong("categoryPOID"));
        values.put("tradeTime", update.optLong("tradeTime"));
        values.put("relation", update.optString("relation"));
        values.put("photoName", update.optString("photoName"));
        values.put("memo", update.optString("memo"));
        values.put("createdTime", update.optLong("createdTime"));
        values.put("lastUpdateTime", update.optLong("lastUpdateTime"));
        values.put("ffrom", update.optString("ffrom"));
        values.put("sourceKey", update.optString("sourceKey"));

        // Reads the accounts stored before the write, so an account the transaction moves off is
        // still refreshed: moving from account 5 to 7 adds 5 here and 7 below.
        collectAccountIds(key, accountList);
        String sql = "select 1 from t_transaction where transactionPOID = " + key;
        // Updates the row when the key exists, otherwise inserts it with that key.
        if (queryInt(sql) > 0) {
            updateRows("t_transaction", values, "transactionPOID = ?", new String[]{String.valueOf(key)});
        } else {
            values.put("transactionPOID", key);
            insertRow("t_transaction", null, values);
        }

        // Reads the row again after the write, and adds the JSON ids too, with 0 meaning no
        // account.
        collectAccountIds(key, accountList);
        if (buyerAccountId != 0) {
            accountList.add(buyerAccountId);
        }
        if (sellerAccountId != 0) {
            accountList.add(sellerAccountId);
        }
    }

    /**
     * Adds the nonzero buyer and seller account ids of the stored row to accountList and returns
     * whether the row exists.
     */
    private boolean collectAccountIds(long transId, Set<Long> accountList) {
        String sql = "select buyerAccountPOID, sellerAccountPOID from t_transaction where transactionPOID = " + transId;

        Cursor cursor = null;
        Pair<Long, Long> result = null;
        try {
            cursor = rawQuery2(sql, null);
            if (cursor.moveToFirst()) {
                long buyerId = cursor.getLong(0);
                long sellerId = cursor.getLong(1);
                result = new Pair<Long, Long>(buyerId, sellerId);
            }
        } finally {
            closeCursor(cursor);
        }
        if (result != null) {
            if (result.first != 0) {
                accountList.add(result.first);
            }
            if (result.second != 0) {
                accountList.add(result.second);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String getTableName() {
        return "t_transaction";
    }

    @Override
    protected String selectChanged(long lastSyncTime) {
        return "select * from t_transaction where (transactionPOID < 0 or lastUpdateTime > " + lastSyncTime + ")";
    }

    @Override
    protected void updateKey(long oldKey, long newKey) {
        String sql = ("update t_transaction set transactionPOID = " + newKey + " where transactionPOID = " + oldKey);
        execSql(sql);
    }

    /**
     * Same delete, insert, update order as TableSync.applyChanges, with each step going through
     * the account-tracking helpers; lastSyncTime is not used here. A where key of 0 or below only
     * renames the row, so no account is added for it.
     */
    @Override
    protected void applyChanges(JSONObject changes, long lastSyncTime) throws JSONException, DatabaseException {
        Set<Long> accountList = new HashSet<Long>();

        JSONArray array;
        array = changes.optJSONArray("delete");
        if (array != null) {
            for (int i = 0, c = array.length(); i < c; i++) {
                JSONObject d = array.getJSONObject(i);
                JSONObject w = d.getJSONObject("where");
                long key = w.getLong("transactionPOID");
                deleteTransaction(key, accountList);
            }
        }

        array = changes.optJSONArray("insert");
        if (array != null) {
            for (int i = 0, c = array.length(); i < c; i++) {
                JSONObject d = array.getJSONObject(i);
                long key = d.getLong("transactionPOID");
                applyTransactionRow(d, key, accountList);
            }
        }

        array = changes.optJSONArray("update");
        if (array != null) {
            for (int i = 0, c = array.length(); i < c; i++) {
                JSONObject d = array.getJSONObject(i);
                JSONObject w = d.getJSONObject("where");
                long key = w.getLong("transactionPOID");
                if (key > 0) {
                    applyTransactionRow(d, key, accountList);
                } else {
                    long newKey = d.getLong("transactionPOID");
                    updateKey(key, newKey);
                }
            }
        }

        // Each affected account is refreshed once, since accountList is a set.
        BalanceUpdater accountDao = new AccountDao(config);
        for (Long id : accountList) {
            accountDao.refreshBalance(id);
        }
    }

    /**
     * Left empty because the overridden applyChanges never calls it.
     */
    @Override
    protected void applyRow(JSONObject update, long key, long lastSyncTime) throws JSONException {
        //do not use this
    }

    @Override
    protected String getKeyColumn() {
        return "transactionPOID";
    }

    /**
     * Reads columns by name, so it needs a select * cursor over t_transaction, as both the
     * changed-row query and collectAll give.
     */
    @Override
    protected JSONObject rowToJson(Cursor cursr) throws JSONException {
        int vtype = cursr.getInt(cursr.getColumnIndex("type"));

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("transactionPOID",cursr.getLong(cursr.getColumnIndex("transactionPOID")));
        jsonObj.put("type",vtype);
        jsonObj.put("buyerAccountPOID",cursr.getLong(cursr.getColumnIndex("buyerAccountPOID")));
        jsonObj.put("sellerAccountPOID",cursr.getLong(cursr.getColumnIndex("sellerAccountPOID")));
        jsonObj.put("tradeMoney",cursr.getDouble(cursr.getColumnIndex("tradeMoney")));
        jsonObj.put("categoryPOID",cursr.getLong(cursr.getColumnIndex("categoryPOID")));
        jsonObj.put("tradeTime",cursr.getLong(cursr.getColumnIndex("tradeTime")));
        jsonObj.put("relation",cursr.getString(cursr.getColumnIndex("relation")));
        jsonObj.put("photoName",cursr.getString(cursr.getColumnIndex("photoName")));
        jsonObj.put("memo",cursr.getString(cursr.getColumnIndex("memo")));
        jsonObj.put("createdTime",cursr.getLong(cursr.getColumnIndex("createdTime")));
        jsonObj.put("lastUpdateTime",cursr.getLong(cursr.getColumnIndex("lastUpdateTime")));
        jsonObj.put("sourceKey",cursr.getString(cursr.getColumnIndex("sourceKey")));
        jsonObj.put("ffrom", cursr.getString(cursr.getColumnIndex("ffrom")));
        return jsonObj;
    }

    /**
     * Only deletion entries with a positive id are reported, so removed rows that only ever had a
     * temporary negative key are not sent.
     */
    @Override
    protected String getDeletedQuery() {
        return "select * from t_delete where id > 0 and tableName = 't_transaction'";
    }

    /**
     * Maps the t_delete id to transactionPOID and copies its lastUpdateTime.
     */
    @Override
    protected JSONObject deletedRowToJson(Cursor cursor) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("transactionPOID", cursor.getLong(cursor.getColumnIndex("id")));
        jsonObj.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return jsonObj;
    }

}
