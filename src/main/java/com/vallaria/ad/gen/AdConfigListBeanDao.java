/*
 * Maps AdConfigListBean objects to and from rows of one SQLite table for greenDAO. createTable and
 * dropTable manage the table. bindValues writes an entity's fields into insert and update
 * statements, readEntity and readKey rebuild objects from a cursor, and updateKeyAfterInsert
 * stores the row id that SQLite assigns. The Properties ordinals, the CREATE TABLE column order,
 * the bind positions and the cursor offsets all describe the same seven columns, so adding or
 * moving a column means changing each of them together.
 */
package com.vallaria.ad.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallaria.ad.bean.AdConfigListBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "AD_CONFIG_LIST_BEAN" (entity AdConfigListBean), keyed by its row id. */
public class AdConfigListBeanDao extends AbstractDao<AdConfigListBean, Long> {

    public static final String TABLENAME = "AD_CONFIG_LIST_BEAN";

    /** The columns, in the order of the entity's full constructor. */
    public static class Properties {
        /**
         * The fourth argument, true, marks this as the primary key, stored in column _id; every
         * other property passes false.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AdPositionConfigId = new Property(1, int.class, "adPositionConfigId", false, "AD_POSITION_CONFIG_ID");
        public static final Property AdSourceId = new Property(2, int.class, "adSourceId", false, "AD_SOURCE_ID");
        public static final Property AdPlaceId = new Property(3, String.class, "adPlaceId", false, "AD_PLACE_ID");
        public static final Property StartTime = new Property(4, int.class, "startTime", false, "START_TIME");
        public static final Property EndTime = new Property(5, int.class, "endTime", false, "END_TIME");
        public static final Property Weight = new Property(6, int.class, "weight", false, "WEIGHT");
    }

    public AdConfigListBeanDao(DaoConfig config) {
        super(config);
    }

    public AdConfigListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CONFIG_LIST_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"AD_POSITION_CONFIG_ID\" INTEGER NOT NULL," +
                "\"AD_SOURCE_ID\" INTEGER NOT NULL," +
                "\"AD_PLACE_ID\" TEXT," +
                "\"START_TIME\" INTEGER NOT NULL," +
                "\"END_TIME\" INTEGER NOT NULL," +
                "\"WEIGHT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CONFIG_LIST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdConfigListBean entity) {
        // The statement is reused from one entity to the next, so old bindings are cleared first;
        // otherwise a null id or adPlaceId would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        // Bind positions are 1-based, one above the Property ordinal: ordinal 0 (id) binds at 1
        // and ordinal 6 (weight) at 7. A null id is left unbound, so the AUTOINCREMENT key gets a
        // new row id from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int fields widen to long for bindLong; because they are primitives, the NOT NULL columns
        // always get a value.
        stmt.bindLong(2, entity.getAdPositionConfigId());
        stmt.bindLong(3, entity.getAdSourceId());
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(4, adPlaceId);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getWeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdConfigListBean entity) {
        // Binds the same way as the DatabaseStatement overload above, for the plain Android
        // SQLiteStatement; the two must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAdPositionConfigId());
        stmt.bindLong(3, entity.getAdSourceId());
        String adPlaceId = entity.getAdPlaceId();
        if (adPlaceId != null) {
            stmt.bindString(4, adPlaceId);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getWeight());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AdConfigListBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+6 in Property order into the full constructor; with
        // offset 3, for example, weight comes from column 9. Only the nullable id and adPlaceId
        // are checked with isNull, because the other columns are NOT NULL.
        return new AdConfigListBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, AdConfigListBean entity, int offset) {
        // Fills an existing entity instead of creating one, using the same column order as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdPositionConfigId(cursor.getInt(offset + 1));
        entity.setAdSourceId(cursor.getInt(offset + 2));
        entity.setAdPlaceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.getInt(offset + 4));
        entity.setEndTime(cursor.getInt(offset + 5));
        entity.setWeight(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdConfigListBean entity, long rowId) {
        // Writes the new row id back into the entity so that later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdConfigListBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdConfigListBean entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this table as well as insert and delete them.
        return true;
    }
}
