/*
 * Coordinates incremental sync for the account, category and transaction tables, and recomputes
 * stored account balances from transactions. Each table is handled by a TableSync held in targets.
 * The order of that list decides the order in which remote changes are applied and local changes
 * gathered. applyRemote needs setLastSyncTime called first, because it passes that field to each
 * table; collectSnapshotChanges uses the snapshotTime given at construction. runSync loads
 * balances, replays every transaction into per-account deltas and rewrites any balance that
 * differs, all inside one database transaction.
 */
package com.ixterio.moneysdk.sync.increment;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.MoneyDatabase;
import com.ixterio.moneysdk.database.account.BaseDao;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.MoneyFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IncrementSync extends BaseDao {

    /**
     * Sync watermark passed to TableSync.applyChanges; it stays 0 until setLastSyncTime is called.
     */
    private long lastSyncTime;
    /**
     * Order matters: accounts, then categories, then transactions. The table name stored with each
     * syncer is the key used in both incoming and outgoing JSON.
     */
    private List<SyncTarget> targets = new ArrayList<SyncTarget>(3);
    private long snapshotTime;

    public IncrementSync(DbConfig config, long snapshotTime) {
        super(config);

        targets.add(new SyncTarget("t_account", new AccountTableSync(config)));
        targets.add(new SyncTarget("t_category", new CategoryTableSync(config)));
        targets.add(new SyncTarget("t_transaction", new TransactionSync(config)));

        this.snapshotTime = snapshotTime;
    }

    /**
     * Fills balanceMap with one entry per t_account row, keyed by accountPOID. Each entry holds
     * the stored balance and the type of the row's account group, looked up in AccountGroupCache.
     * delta starts at 0 and is summed later by applyTransactions.
     */
    private void loadAccountBalances(Map<Long, AccountBalance> balanceMap) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2("select accountPOID, accountGroupPOID, balance from t_account", null);
            while (cursor.moveToNext()) {
                long accountId = cursor.getLong(0);
                int accountType = AccountGroupCache.getGroupById(cursor.getLong(1)).getType();
                double balance = cursor.getDouble(2);
                balanceMap.put(accountId, new AccountBalance(accountType, balance));
            }
        }
        finally {
            closeCursor(cursor);
        }
    }

    /**
     * Writes delta as the new balance for each account whose stored balance differs from it once
     * both pass through MoneyFormatUtil.toScaledBigDecimal. lastUpdateTime becomes lastSyncTime +
     * 1, so the fixed row is newer than the watermark and matches queries using lastUpdateTime >
     * lastSyncTime. An account with no transactions has delta 0, so a nonzero stored balance is
     * reset to 0.
     */
    private void fixBalances(Map<Long, AccountBalance> balanceMap, long lastSyncTime) {
        //调整帖户余额
        ContentValues values = new ContentValues();
        for (Map.Entry<Long, AccountBalance> entry : balanceMap.entrySet()) {
            long accountId = entry.getKey();
            AccountBalance accountBalance = entry.getValue();
            BigDecimal srcBalance = MoneyFormatUtil.toScaledBigDecimal(accountBalance.balance);
            BigDecimal destBalance = MoneyFormatUtil.toScaledBigDecimal(accountBalance.delta);
            if (!srcBalance.equals(destBalance)) {
                ErrorLogger.log("IncrementSyncDaoImpl", "fix balance, id: " + accountId + " src:"+srcBalance+" des:"+destBalance);
                values.put("balance", destBalance.doubleValue());
                values.put("lastUpdateTime", lastSyncTime + 1);
                updateRows("t_account", values, "accountPOID=?", new String[]{Long.toString(accountId)});
            }
        }
    }

    /**
     * Adds each transaction's amount to the delta of one account: types 0 and 3 count against
     * buyerAccountPOID, any other type against sellerAccountPOID. Only types at or below 0 get
     * sign changes. For example, type 0 with tradeMoney 50 adds -50, or +50 if the account group
     * type is 1, while type 3 adds +50 unchanged.
     */
    private void applyTransactions(Map<Long, AccountBalance> balanceMap) {
        String sql = "select transactionPOID, type, buyerAccountPOID, sellerAccountPOID, tradeMoney from t_transaction";
        Cursor cursor = null;
        boolean isBuyer;
        try {
            cursor = rawQuery2(sql, null);
            while (cursor.moveToNext()) {
                long transId = cursor.getLong(0);
                int transType = cursor.getInt(1);

                // types 0 and 3 are booked on the buyer account, all others on the seller account
                isBuyer = (transType == 0 || transType == 3);
                long accountId = isBuyer ? cursor.getLong(2) : cursor.getLong(3);
                double tradeMoney = cursor.getDouble(4);

                AccountBalance accountBalance = balanceMap.get(accountId);
                if (accountBalance != null) {
                    if (transType <= 0) {

                        if (isBuyer) {
                            tradeMoney = - tradeMoney;
                        }
                        // account group type 1 reverses the sign
                        if (accountBalance.accountType == 1) {
                            tradeMoney = - tradeMoney;
                        }
                    }
                    accountBalance.delta += tradeMoney;
                } else {
                    try {
                        MoneyDatabase.getInstance().getTransDao().deleteById(transId);
                    } catch (DatabaseException e) {
                        ErrorLogger.error("IncrementSyncDaoImpl", e);
                    }
                }
            }
        }
        finally {
            closeCursor(cursor);
        }
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * Does nothing for a null or empty object. Each table with an entry under its name gets its
     * changes applied with the current lastSyncTime. An exception from one table stops the tables
     * after it.
     */
    public void applyRemote(JSONObject remoteChanges) throws JSONException, DatabaseException {
        if (remoteChanges != null && remoteChanges.length() > 0) {
            JSONObject t;
            for (SyncTarget target : targets) {
                t = remoteChanges.optJSONObject(target.tableName);
                if (t != null) {
                    target.syncer.applyChanges(t, lastSyncTime);
                }
            }
        }
    }

    /**
     * True as soon as any table's syncer reports dirty.
     */
    public boolean isDirty() {

        for (SyncTarget target : targets) {
            if (target.syncer.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a full dump from each table's collectAll result, added under the table name only when
     * nonempty, so an empty database yields an empty object.
     */
    public JSONObject collectLocalChanges()  throws JSONException {
        JSONObject all = new JSONObject();
        JSONObject table;
        for (SyncTarget target : targets) {
            table = target.syncer.collectAll();
            if (table.length() > 0) {
                all.put(target.tableName, table);
            }
        }
        return all;
    }

    //调整余额
    public void runSync(long lastSyncTime) {
        // The three steps must run in this order: load balances, then sum deltas from
        // transactions, then rewrite. setTransactionSuccessful2 is reached only when no step
        // throws, and endTransaction2 always runs to close the transaction.
        beginTransaction();
        try {
            Map<Long, AccountBalance> balanceMap = new HashMap<Long, AccountBalance>();
            loadAccountBalances(balanceMap);
            applyTransactions(balanceMap);
            fixBalances(balanceMap, lastSyncTime);

            setTransactionSuccessful2();
        } finally {
            endTransaction2();
        }

    }

    /**
     * Like collectLocalChanges, but holds only the rows each syncer's collectChanges selects
     * relative to snapshotTime, split into insert, update and delete lists.
     */
    public JSONObject collectSnapshotChanges() throws JSONException {
        JSONObject all = new JSONObject();
        JSONObject table;
        for (SyncTarget target : targets) {
            table = target.syncer.collectChanges(snapshotTime);
            if (table.length() > 0) {
                all.put(target.tableName, table);
            }
        }
        return all;
    }

    /**
     * Empties t_delete, which TableSync.collectChanges reads deletions from; once it is emptied,
     * earlier deletions are no longer reported.
     */
    public void clearDeleteLog() throws JSONException {
        execSql("delete from t_delete");
    }

    /**
     * Per-account work record for runSync: the stored balance, the group type and the recomputed
     * sum in delta.
     */
    private static class AccountBalance {
        int accountType;
        double balance;
        double delta = 0;

        AccountBalance(int accountType, double balance) {
            this.accountType = accountType;
            this.balance = balance;
        }
    }


    /**
     * Pairs a table name, used as the JSON key, with the syncer for that table.
     */
    private static class SyncTarget {
        String tableName;
        TableSync syncer;

        SyncTarget(String tableName, TableSync syncer) {
            this.tableName = tableName;
            this.syncer = syncer;
        }
    }

}
