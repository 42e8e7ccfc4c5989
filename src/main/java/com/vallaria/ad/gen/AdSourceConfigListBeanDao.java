/*
 * Maps AdSourceConfigListBean objects, each an ad source id with an optional app id, to rows of a
 * three-column table for greenDAO. Entities are written through bindValues and read back through
 * readEntity at a cursor offset. After an insert, updateKeyAfterInsert gives the entity its SQLite
 * row id. The Properties ordinals, the createTable column order, the 1-based bind positions and
 * the cursor offsets must all change together.
 */
package com.vallaria.ad.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallaria.ad.bean.AdSourceConfigListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "AD_SOURCE_CONFIG_LIST_BEAN" (entity AdSourceConfigListBean), keyed by its row id. */
public class AdSourceConfigListBeanDao extends AbstractDao<AdSourceConfigListBean, Long> {

    public static final String TABLENAME = "AD_SOURCE_CONFIG_LIST_BEAN";

    /** The columns, in the order of the entity's full constructor. */
    public static class Properties {
        /**
         * true marks this as the primary key, stored in column _id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AdSourceId = new Property(1, int.class, "adSourceId", false, "AD_SOURCE_ID");
        public static final Property AppId = new Property(2, String.class, "appId", false, "APP_ID");
    }

    public AdSourceConfigListBeanDao(DaoConfig config) {
        super(config);
    }

    public AdSourceConfigListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_SOURCE_CONFIG_LIST_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"AD_SOURCE_ID\" INTEGER NOT NULL," +
                "\"APP_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_SOURCE_CONFIG_LIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdSourceConfigListBean entity) {
        // Clearing first stops a null id or appId from inheriting a value bound for an earlier
        // entity on the reused statement.
        stmt.clearBindings();
        // A null id leaves position 1 unbound, so SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each bind position is the Property ordinal plus one: adSourceId (ordinal 1) binds at 2
        // and appId (ordinal 2) at 3.
        stmt.bindLong(2, entity.getAdSourceId());
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdSourceConfigListBean entity) {
        // Binds the same way as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAdSourceId());
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(3, appId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdSourceConfigListBean readEntity(Cursor cursor, int offset) {
        // Columns offset, offset+1 and offset+2 hold id, adSourceId and appId; only the nullable
        // id and appId are checked with isNull.
        return new AdSourceConfigListBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, AdSourceConfigListBean entity, int offset) {
        // Fills an existing entity, using the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdSourceId(cursor.getInt(offset + 1));
        entity.setAppId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdSourceConfigListBean entity, long rowId) {
        // Stores the new row id so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdSourceConfigListBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdSourceConfigListBean entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates to existing rows.
        return true;
    }
}
