/*
 * Maps a sender's number to its public-account id, with a ConcurrentHashMap in memory and a
 * tb_phone_pubid row on disk. savePubId writes both. getCachedPubId reads only the map and
 * queryPubIdFromDb reads only the table. So a number saved by an earlier process is found by the
 * database query, not by the cache.
 */
package cn.com.xy.sms.sdk.db;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/** Which public account (pubId) a sender's number belongs to: a memory cache over tb_phone_pubid. */
public class PhonePubIdManager {
    private static final ConcurrentHashMap<String, String> sCache = new ConcurrentHashMap<>();
    private static volatile boolean sSynced;

    public static String getCachedPubId(String phone) {
        return sCache.get(phone);
    }

    public static String queryPubIdFromDb(String phone) {
        XyCursor cursor = null;
        try {
            cursor = DBManager.query("tb_phone_pubid", new String[]{"pub_id"}, "phone = ?", new String[]{phone});
            // Gives null when the number has no row; phone is the primary key, so there is at most
            // one row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
    }

    public static void savePubId(String phone, String pubId) {
        // Both values are needed because ConcurrentHashMap rejects null keys and values.
        if (phone == null || pubId == null) {
            return;
        }
        sCache.put(phone, pubId);
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        values.put("pub_id", pubId);
        DBManager.replace("tb_phone_pubid", values);
    }

    /** Saves the [{phone|phoneNum, pubId}] items of a server reply. */
    public static void savePubIdArray(JSONArray array) {
        // A null array saves nothing.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // "phone" wins over "phoneNum"; an item with neither, or with no pubId, reaches
                // savePubId with a null and is skipped there.
                String phone = item.optString("phone", item.optString("phoneNum", null));
                savePubId(phone, item.optString("pubId", null));
            }
        }
    }

    public static void setSynced(boolean synced) {
        sSynced = synced;
    }
}
