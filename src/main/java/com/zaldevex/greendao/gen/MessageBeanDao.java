/*
 * Maps MessageBean objects to rows of the MESSAGE_BEAN table for greenDAO's AbstractDao, which
 * calls these methods. createTable and dropTable build or remove the table, and DaoMaster calls
 * them when the schema is created or rebuilt. bindValues writes an entity's 21 fields into a
 * prepared statement, and the two readEntity methods rebuild an entity from a cursor row. All of
 * them rely on one column order, the ordinal in Properties: the field with ordinal n is bound at
 * statement index n + 1 and read at cursor offset + n. After an insert, updateKeyAfterInsert
 * copies the row id that SQLite assigned back into the entity.
 */
package com.zaldevex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meizu.flyme.wallet.module.MessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "MESSAGE_BEAN" (entity MessageBean), keyed by its row id. */
public class MessageBeanDao extends AbstractDao<MessageBean, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename has to change all three
     * places.
     */
    public static final String TABLENAME = "MESSAGE_BEAN";

    /** The columns, in the order of the entity's full constructor. */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (fourth argument true). It maps to the
         * _id column and is a nullable Long, so a new entity can be inserted before it has an id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public static final Property Img = new Property(4, String.class, "img", false, "IMG");
        public static final Property GoContent = new Property(5, String.class, "goContent", false, "GO_CONTENT");
        /**
         * Primitive fields (int, long, boolean) such as this one are declared NOT NULL in
         * createTable and are always bound. String fields are nullable and are bound only when
         * they are non-null.
         */
        public static final Property GoType = new Property(6, int.class, "goType", false, "GO_TYPE");
        public static final Property ShowType = new Property(7, int.class, "showType", false, "SHOW_TYPE");
        public static final Property PushType = new Property(8, int.class, "pushType", false, "PUSH_TYPE");
        public static final Property PushDesc = new Property(9, String.class, "pushDesc", false, "PUSH_DESC");
        public static final Property BtnText = new Property(10, String.class, "btnText", false, "BTN_TEXT");
        public static final Property BtnColor = new Property(11, String.class, "btnColor", false, "BTN_COLOR");
        public static final Property UserId = new Property(12, String.class, "userId", false, "USER_ID");
        public static final Property PushTime = new Property(13, long.class, "pushTime", false, "PUSH_TIME");
        /**
         * Booleans have no column type of their own here; they are stored as INTEGER 1 or 0 by
         * bindValues and decoded by readEntity.
         */
        public static final Property IsRead = new Property(14, boolean.class, "isRead", false, "IS_READ");
        public static final Property IsDetialRead = new Property(15, boolean.class, "isDetialRead", false, "IS_DETIAL_READ");
        public static final Property Token = new Property(16, String.class, "token", false, "TOKEN");
        public static final Property DeviceToken = new Property(17, String.class, "deviceToken", false, "DEVICE_TOKEN");
        public static final Property NotReadNum = new Property(18, int.class, "notReadNum", false, "NOT_READ_NUM");
        public static final Property ShowTimeEnd = new Property(19, long.class, "showTimeEnd", false, "SHOW_TIME_END");
        public static final Property UMessage = new Property(20, String.class, "uMessage", false, "U_MESSAGE");
    }

    public MessageBeanDao(DaoConfig config) {
        super(config);
    }

    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Emits a single CREATE TABLE statement with the columns in ordinal order. With ifNotExists
     * false, which is what DaoMaster's onCreate passes, SQLite raises an error if the table
     * already exists; with true the statement does nothing in that case.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out row ids larger than any it has used before in this
        // table, so the ids of deleted messages are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"MSG_ID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"IMG\" TEXT," +
                "\"GO_CONTENT\" TEXT," +
                "\"GO_TYPE\" INTEGER NOT NULL," +
                "\"SHOW_TYPE\" INTEGER NOT NULL," +
                "\"PUSH_TYPE\" INTEGER NOT NULL," +
                "\"PUSH_DESC\" TEXT," +
                "\"BTN_TEXT\" TEXT," +
                "\"BTN_COLOR\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"PUSH_TIME\" INTEGER NOT NULL," +
                "\"IS_READ\" INTEGER NOT NULL," +
                "\"IS_DETIAL_READ\" INTEGER NOT NULL," +
                "\"TOKEN\" TEXT," +
                "\"DEVICE_TOKEN\" TEXT," +
                "\"NOT_READ_NUM\" INTEGER NOT NULL," +
                "\"SHOW_TIME_END\" INTEGER NOT NULL," +
                "\"U_MESSAGE\" TEXT);");
    }

    /**
     * DaoMaster's DevOpenHelper calls this with ifExists true during an upgrade, so a missing
     * table does not abort the rebuild. Every stored message is lost.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"");
    }

    /**
     * Fills the statement for one entity. The binding index is the property ordinal plus one; for
     * example, PushTime has ordinal 13 and is bound at index 14. clearBindings runs first so that
     * a null field, which is skipped, stays NULL and does not keep the value bound for the
     * previous entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL. On insert SQLite then picks the row id, and
        // updateKeyAfterInsert stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
        String goContent = entity.getGoContent();
        if (goContent != null) {
            stmt.bindString(6, goContent);
        }
        stmt.bindLong(7, entity.getGoType());
        stmt.bindLong(8, entity.getShowType());
        stmt.bindLong(9, entity.getPushType());
        String pushDesc = entity.getPushDesc();
        if (pushDesc != null) {
            stmt.bindString(10, pushDesc);
        }
        String btnText = entity.getBtnText();
        if (btnText != null) {
            stmt.bindString(11, btnText);
        }
        String btnColor = entity.getBtnColor();
        if (btnColor != null) {
            stmt.bindString(12, btnColor);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
        stmt.bindLong(14, entity.getPushTime());
        // true is written as 1 and false as 0. readEntity treats any non-zero value as true, so
        // other integers written to this column by other means also read back as true.
        stmt.bindLong(15, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsDetialRead() ? 1L : 0L);
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(17, token);
        }
        String deviceToken = entity.getDeviceToken();
        if (deviceToken != null) {
            stmt.bindString(18, deviceToken);
        }
        stmt.bindLong(19, entity.getNotReadNum());
        stmt.bindLong(20, entity.getShowTimeEnd());
        String uMessage = entity.getUMessage();
        if (uMessage != null) {
            stmt.bindString(21, uMessage);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, for a plain Android
     * SQLiteStatement. Any column change must be applied to both overloads with identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(5, img);
        }
        String goContent = entity.getGoContent();
        if (goContent != null) {
            stmt.bindString(6, goContent);
        }
        stmt.bindLong(7, entity.getGoType());
        stmt.bindLong(8, entity.getShowType());
        stmt.bindLong(9, entity.getPushType());
        String pushDesc = entity.getPushDesc();
        if (pushDesc != null) {
            stmt.bindString(10, pushDesc);
        }
        String btnText = entity.getBtnText();
        if (btnText != null) {
            stmt.bindString(11, btnText);
        }
        String btnColor = entity.getBtnColor();
        if (btnColor != null) {
            stmt.bindString(12, btnColor);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
        stmt.bindLong(14, entity.getPushTime());
        stmt.bindLong(15, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsDetialRead() ? 1L : 0L);
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(17, token);
        }
        String deviceToken = entity.getDeviceToken();
        if (deviceToken != null) {
            stmt.bindString(18, deviceToken);
        }
        stmt.bindLong(19, entity.getNotReadNum());
        stmt.bindLong(20, entity.getShowTimeEnd());
        String uMessage = entity.getUMessage();
        if (uMessage != null) {
            stmt.bindString(21, uMessage);
        }
    }

    /**
     * The key column comes first in the row, so it is read at offset itself. A NULL _id yields
     * null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MessageBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order: offset + n holds the property with ordinal n, so
        // with offset 0 the field pushTime comes from column 13. Nullable columns go through
        // isNull so that NULL becomes null. NOT NULL columns are read directly into primitives.
        return new MessageBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7),
                cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.getLong(offset + 13),
                cursor.getShort(offset + 14) != 0,
                cursor.getShort(offset + 15) != 0,
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                cursor.getInt(offset + 18),
                cursor.getLong(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    /**
     * Overwrites every field of an existing instance from the row, using the same offsets as the
     * constructor form. A null in the key column resets the id to null.
     */
    @Override
    public void readEntity(Cursor cursor, MessageBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGoType(cursor.getInt(offset + 6));
        entity.setShowType(cursor.getInt(offset + 7));
        entity.setPushType(cursor.getInt(offset + 8));
        entity.setPushDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBtnText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBtnColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPushTime(cursor.getLong(offset + 13));
        // Reading with getShort and comparing to zero mirrors the 1/0 binding, so a stored 1 reads
        // back as true.
        entity.setIsRead(cursor.getShort(offset + 14) != 0);
        entity.setIsDetialRead(cursor.getShort(offset + 15) != 0);
        entity.setToken(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDeviceToken(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNotReadNum(cursor.getInt(offset + 18));
        entity.setShowTimeEnd(cursor.getLong(offset + 19));
        entity.setUMessage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    /**
     * Receives the row id that SQLite assigned on insert. Writing it into the entity makes hasKey
     * true afterwards and lets later updates and deletes address that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageBean entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MessageBean entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
