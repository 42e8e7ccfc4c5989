/*
 * Serialises changed and deleted t_category rows and merges server categories into the table while
 * keeping category names unique. A server row whose name collides with another category is renamed
 * with a numeric suffix, given lastUpdateTime plus one and flagged dirty. A colliding local
 * category that no child category or transaction uses is deleted instead. updateKey moves a
 * category to a new key together with its children's parentCategoryPOID and every transaction's
 * categoryPOID.
 */
package com.ixterio.moneysdk.sync.increment;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixterio.moneysdk.database.DbConfig;
import com.ixterio.moneysdk.exception.DatabaseException;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryTableSync extends TableSync {
    /**
     * Name and id indexes loaded from t_category on the first applyRow and updated after each
     * applied row.
     */
    private HashMap<Long, String> idToName = null;
    private HashMap<String, Long> nameToId = null;

    public CategoryTableSync(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * Lowest free suffix from 1: with 'Food1' and 'Food2' taken, it tries 'Food1' twice, then
     * 'Food2', and returns 'Food3'.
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
            cursor = rawQuery2("select categoryPOID, name from t_category", null);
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
        return "t_category";
    }

    /**
     * Changed rows have a negative key or a lastUpdateTime after the timestamp.
     */
    @Override
    protected String selectChanged(long timestamp) {
        return "select * from t_category as category where (categoryPOID < 0 or lastUpdateTime > "
                + timestamp + ")";
    }

    /**
     * Referenced means some category names it as parent or some transaction uses it.
     */
    private boolean isReferenced(long categoryPOID) {
        int result = queryInt("select 1 from t_category where parentCategoryPOID=" + categoryPOID);
        if (result > 0) {
            return true;
        }
        result = queryInt("select 1 from t_transaction where categoryPOID=" + categoryPOID);
        return result > 0;
    }

    /**
     * Each statement matches only the old key, so moving the children's parent links before the
     * row's own key gives the same result.
     */
    @Override
    protected void updateKey(long oldIdentifier, long newIdentifier) {
        execSql("update t_category set parentCategoryPOID = " + newIdentifier
                + " where parentCategoryPOID = " + oldIdentifier);
        execSql("update t_category set categoryPOID = " + newIdentifier
                + " where categoryPOID = " + oldIdentifier);
        execSql("update t_transaction set categoryPOID = " + newIdentifier
                + " where categoryPOID = " + oldIdentifier);
    }

    @Override
    protected void applyRow(JSONObject json, long id, long lastUpdateTime) throws JSONException, DatabaseException {
        ContentValues row = new ContentValues();
        String name = json.getString("name");
        row.put("name", name);
        row.put("parentCategoryPOID", json.optLong("parentCategoryPOID"));
        row.put("depth", json.optInt("depth"));
        row.put("type", json.optInt("type"));
        row.put("ordered", json.optLong("ordered"));
        row.put("iconName", json.optString("iconName"));
        row.put("hidden", json.optInt("hidden"));
        row.put("lastUpdateTime", json.optLong("lastUpdateTime"));
        if(idToName == null){
            idToName = new HashMap<Long, String>();
            nameToId = new HashMap<String, Long>();
            loadNames(idToName, nameToId);
        }
        // oldId is the category that currently owns the incoming name, if any.
        Long oldId = nameToId.get(name);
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
            //根据id更新
            updateRows("t_category", row, "categoryPOID = ?", new String[]{ Long.toString(id) });
            // The previous name is unmapped only while it still maps to this id, so a name already
            // taken over by another category stays; an unchanged name is re-added below.
            String previousName = idToName.get(id);
            if (previousName != null && Long.valueOf(id).equals(nameToId.get(previousName))) {
                nameToId.remove(previousName);
            }
        } else {
            // For an unknown id whose name is taken, a referenced local category keeps the name
            // and the incoming row is renamed and marked for upload; an unused one is deleted and
            // its id forgotten.
            if (oldId != null) {
                if (isReferenced(oldId)) {
                    name = uniqueName(name);
                    row.put("name", name);
                    row.put("lastUpdateTime", lastUpdateTime + 1);
                    //修复后需要上传
                    dirty = true;
                } else {
                    idToName.remove(oldId);
                    deleteRows("t_category", "categoryPOID = ?", new String[]{ oldId.toString() });
                }
            }
            // The row is inserted under the server's id.
            row.put("categoryPOID", id);
            insertRow("t_category", null, row);
        }
        nameToId.put(name, id);
        idToName.put(id, name);
    }

    @Override
    protected String getKeyColumn() {
        return "categoryPOID";
    }

    /**
     * Writes the same keys that applyRow reads back.
     */
    @Override
    protected JSONObject rowToJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("categoryPOID", cursor.getLong(cursor.getColumnIndex("categoryPOID")));
        json.put("name", cursor.getString(cursor.getColumnIndex("name")));
        json.put("parentCategoryPOID", cursor.getLong(cursor.getColumnIndex("parentCategoryPOID")));
        json.put("depth", cursor.getInt(cursor.getColumnIndex("depth")));
        json.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        json.put("type", cursor.getInt(cursor.getColumnIndex("type")));
        json.put("ordered", cursor.getLong(cursor.getColumnIndex("ordered")));
        json.put("iconName", cursor.getString(cursor.getColumnIndex("iconName")));
        json.put("hidden", cursor.getInt(cursor.getColumnIndex("hidden")));
        return json;
    }

    @Override
    protected String getDeletedQuery() {
        return "select * from t_delete as category where id > 0 and tableName = 't_category'";
    }

    /**
     * Reports the t_delete id as categoryPOID, together with its lastUpdateTime.
     */
    @Override
    protected JSONObject deletedRowToJson(Cursor cursor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("categoryPOID", cursor.getLong(cursor.getColumnIndex("id")));
        json.put("lastUpdateTime", cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        return json;
    }
}
