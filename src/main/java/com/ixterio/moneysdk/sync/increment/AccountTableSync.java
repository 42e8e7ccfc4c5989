/*
 * Maps t_account rows to and from the incremental-sync JSON and merges server rows into the table
 * while keeping account names unique. Outgoing rows have a negative key or a lastUpdateTime after
 * the given timestamp, plus t_delete entries for this table. The account group travels by name and
 * is resolved back to an id through AccountGroupCache. When a server row's name collides with
 * another local account, the incoming row is renamed, its lastUpdateTime raised by one and dirty
 * set; an unreferenced conflicting local account is deleted instead.
 */
package com.ixterio.moneysdk.sync.increment;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixterio.moneysdk.cache.AccountGroupCache;
import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.database.model.AccountGroup;
import com.ixterio.moneysdk.exception.DatabaseException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountTableSync extends TableSync {
    /**
     * Name and id indexes filled from t_account on the first applyRow and then updated with every
     * applied row, so later rows in the same pass see earlier ones.
     */
    private HashMap<Long, String> idToName = null;
    private HashMap<String, Long> nameToId = null;

    AccountTableSync(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * Returns the name plus the lowest free numeric suffix from 1. For 'Cash' with 'Cash1' taken,
     * the loop rebuilds 'Cash1' (seq becomes 2), then returns 'Cash2' if it is free.
     */
    private String uniqueName(String name) {
        int seq = 1;
        String unique = name + "1";
        while (nameToId.containsKey(unique)) {
            unique = name + seq++;
        }
        return unique;
    }

    private void loadNames(HashMap<Long, String> idToName, HashMap<String, Long> nameToId) {
        Cursor cursor = null;
        try {
            cursor = rawQuery2("select accountPOID, name from t_account", null);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                idToName.put(id, name);
                nameToId.put(name, id);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    protected String getTableName() {
        return "t_account";
    }

    @Override
    protected String selectChanged(long timestamp) {
        return "select * from t_account as account where (accountPOID < 0 or lastUpdateTime > "
                + timestamp + ")";
    }

    /**
     * Referenced means the account has a child account or is the seller or buyer of a transaction;
     * such accounts are renamed rather than deleted on a name clash.
     */
    private boolean isReferenced(long accountPOID) {
        int result = queryInt("select 1 from t_account where parent=" + accountPOID);
        if (result > 0) {
            return true;
        }
        result = queryInt("select 1 from t_transaction where sellerAccountPOID="
                + accountPOID + " or buyerAccountPOID=" + accountPOID);
        return result > 0;
    }

    /**
     * Moves the key in the row, in child accounts' parent and in both transaction account columns,
     * so no reference keeps the old key.
     */
    @Override
    protected void updateKey(long oldIdentifier, long newIdentifier) {
        execSql("update t_account set accountPOID = " + newIdentifier
                + " where accountPOID = " + oldIdentifier);
        execSql("update t_account set parent = " + newIdentifier
                + " where parent = " + oldIdentifier);
        execSql("update t_transaction set sellerAccountPOID = " + newIdentifier
                + " where sellerAccountPOID = " + oldIdentifier);
        execSql("update t_transaction set buyerAccountPOID = " + newIdentifier
                + " where buyerAccountPOID = " + oldIdentifier);
    }

    @Override
    protected void applyRow(JSONObject json, long id, long lastUpdateTime) throws JSONException, DatabaseException {
        String groupName = json.optString("groupName");
        AccountGroup group = AccountGroupCache.getGroupByName(groupName);
        String name = json.getString("name");
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("parent", json.optLong("parent"));
        row.put("accountGroupPOID", group.getId());
        row.put("balance", json.optDouble("balance"));
        row.put("iconName", json.optString("iconName"));
        row.put("currencyType", json.optString("currencyType"));
        row.put("institutionName", json.optString("institutionName"));
        row.put("memo", json.optString("memo"));
        row.put("hidden", json.optInt("hidden"));
        row.put("ordered", json.optInt("ordered"));
        row.put("countedOutAssets", json.optInt("countedOutAssets"));
        row.put("lastUpdateTime", json.optLong("lastUpdateTime"));
        if(idToName == null){
            idToName = new HashMap<Long, String>();
            nameToId = new HashMap<String, Long>();
            loadNames(idToName, nameToId);
        }
        Long oldId = nameToId.get(name);
        // The server id already exists locally, so the row is updated in place, renamed first if
        // its name belongs to a different account.
        if (idToName.containsKey(id)) {
            //根据名字查找的id不同，说明重名了
            if (oldId != null && oldId.longValue() != id) {
                //给改名字
                name = uniqueName(name);
                row.put("name", name);
                //使version增加，上传时被更新到server
                row.put("lastUpdateTime", lastUpdateTime + 1);
                //修复后需要上传
                dirty = true;
            }
            // The old name is unmapped only if it still points to this id and the name changed, so
            // a name now owned by another account stays mapped.
            String previous = idToName.get(id);
            Long previousId = previous == null ? null : nameToId.get(previous);
            if (previousId != null && previousId.longValue() == id && !previous.equals(name)) {
                nameToId.remove(previous);
            }
            //根据id更新
            updateRows("t_account", row, "accountPOID = ?", new String[]{ Long.toString(id) });
        } else {
            // New id whose name a local account holds: if that account is in use the incoming row
            // is renamed, otherwise the local account is deleted so the incoming row takes the
            // name.
            if (oldId != null) {
                if (isReferenced(oldId)) {
                    name = uniqueName(name);
                    row.put("name", name);
                    row.put("lastUpdateTime", lastUpdateTime + 1);
                    //修复后需要上传
                    dirty = true;
                } else {
                    idToName.remove(oldId);
                    deleteRows("t_account", "accountPOID = ?", new String[]{ oldId.toString() });
                }
            }
            row.put("accountPOID", id);
            insertRow("t_account", null, row);
        }
        // Both indexes record the final, possibly renamed, name for this id.
        nameToId.put(name, id);
        idToName.put(id, name);
    }

    @Override
    protected String getKeyColumn() {
        return "accountPOID";
    }

    @Override
    protected JSONObject rowToJson(Cursor cursor) throws JSONException {
        // The group id is sent as the group's name, which applyRow maps back to an id.
        int accountGroupId = cursor.getInt(cursor.getColumnIndex("accountGroupPOID"));
        AccountGroup accountGroup = AccountGroupCache.getGroupById(accountGroupId);
        JSONObject json = new JSONObject();
        json.put("accountPOID", cursor.getLong(cursor.getColumnIndex("accountPOID")));
        json.put("name", cursor.getString(cursor.getColumnIndex("name")));
        json.put("parent", cursor.getLong(cursor.getColumnIndex("parent")));
        json.put("groupName", accountGroup.getName());
        json.put("balance", cursor.getDouble(cursor.getColumnIndex("balance")));
        json.put("currencyType", cursor.getString(cursor.getColumnIndex("currencyType")));
        json.put("institutionName", cursor.getString(cursor.getColumnIndex("institutionName")));
        json.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
        json.put("memo", cursor.getString(cursor.getColumnIndex("memo")));
        json.put("hidden", cursor.getInt(cursor.getColumnIndex("hidden")));
        json.put("ordered", cursor.getInt(cursor.getColumnIndex("ordered")));
        json.put("countedOutAssets", cursor.getInt(cursor.getColumnIndex("countedOutAssets")));
        json.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return json;
    }

    /**
     * Only t_delete entries with a positive id are reported; deletedRowToJson sends that id as
     * accountPOID.
     */
    @Override
    protected String getDeletedQuery() {
        return "select * from t_delete as account where id > 0 and tableName = 't_account'";
    }

    @Override
    protected JSONObject deletedRowToJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("accountPOID", cursor.getLong(cursor.getColumnIndex("id")));
        json.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return json;
    }
}
