/*
 * Stores and reads public accounts' domain lists in tb_pubid, one row per pub_id with a version
 * and the list text. savePubIds writes each entity with REPLACE, so a later save for the same
 * pub_id overwrites the row. getPubIdVersions returns pub_id to version for every stored row.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.service.domainservice.PubIdEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stored domain lists of public accounts (tb_pubid). */
public class PubIdEntityManager {
    private static final PubIdEntityManager sInstance = new PubIdEntityManager();

    public static PubIdEntityManager getInstance() {
        return sInstance;
    }

    public String queryDomainList(String pubId) {
        XyCursor cursor = null;
        try {
            cursor = DBManager.query("tb_pubid", new String[]{"data"}, "pub_id = ?", new String[]{pubId});
            // Gives null when the account has no row; the text comes back as stored, unsplit.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
    }

    public void savePubIds(List<PubIdEntity> pubIds) {
        // A null list throws and an empty one writes nothing. Each entity is its own write, not
        // one transaction, so a failure midway leaves the earlier entities saved.
        for (PubIdEntity entity : pubIds) {
            ContentValues values = new ContentValues();
            values.put("pub_id", entity.getPubId());
            values.put("version", entity.getVersion());
            values.put("data", entity.getData());
            DBManager.replace("tb_pubid", values);
        }
    }

    public Map<String, String> getPubIdVersions() {
        Map<String, String> versions = new HashMap<>();
        XyCursor cursor = null;
        try {
            cursor = DBManager.query("tb_pubid", new String[]{"pub_id", "version"}, null, null);
            while (cursor.moveToNext()) {
                // pub_id is the primary key, so no map entry is overwritten.
                versions.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
        return versions;
    }
}
