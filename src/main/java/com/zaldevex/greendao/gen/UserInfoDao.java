/*
 * Maps UserInfo objects to rows of the USER_INFO table for greenDAO's AbstractDao, following the
 * same pattern as the message DAO. Apart from the _id key, all twelve columns are nullable TEXT.
 * Nulls are therefore handled the same way for every field: a null value is skipped when binding,
 * and isNull is checked when reading. Columns are addressed by Properties ordinal: binding index
 * ordinal + 1, cursor offset + ordinal. SQLite assigns the key on insert, and updateKeyAfterInsert
 * writes it back.
 */
package com.zaldevex.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meizu.flyme.wallet.module.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "USER_INFO" (entity UserInfo), keyed by its row id. */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * createTable and dropTable use the same name as a literal, so the three must stay in step.
     */
    public static final String TABLENAME = "USER_INFO";

    /** The columns, in the order of the entity's full constructor. */
    public static class Properties {
        /**
         * This is the only key property. It is a nullable Long, so an unsaved UserInfo has no id
         * until updateKeyAfterInsert sets one.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, String.class, "uid", false, "UID");
        public static final Property Cid = new Property(2, String.class, "cid", false, "CID");
        public static final Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public static final Property Sign = new Property(4, String.class, "sign", false, "SIGN");
        public static final Property Token = new Property(5, String.class, "token", false, "TOKEN");
        public static final Property CidSign = new Property(6, String.class, "cidSign", false, "CID_SIGN");
        public static final Property CidToken = new Property(7, String.class, "cidToken", false, "CID_TOKEN");
        public static final Property Avatar = new Property(8, String.class, "avatar", false, "AVATAR");
        public static final Property IconInfo = new Property(9, String.class, "iconInfo", false, "ICON_INFO");
        public static final Property OpenId = new Property(10, String.class, "openId", false, "OPEN_ID");
        public static final Property Phone = new Property(11, String.class, "phone", false, "PHONE");
        /**
         * UserId is the last ordinal (12), so it is bound at index 13 and read at offset + 12. A
         * new column would take ordinal 13.
         */
        public static final Property UserId = new Property(12, String.class, "userId", false, "USER_ID");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table with columns in ordinal order. DaoMaster's onCreate passes ifNotExists
     * false, which is an error if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. No column other than
        // _id carries a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"UID\" TEXT," +
                "\"CID\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"SIGN\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"CID_SIGN\" TEXT," +
                "\"CID_TOKEN\" TEXT," +
                "\"AVATAR\" TEXT," +
                "\"ICON_INFO\" TEXT," +
                "\"OPEN_ID\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"USER_ID\" TEXT);");
    }

    /**
     * During DevOpenHelper's upgrade this runs with ifExists true, so all stored user rows are
     * discarded before the table is recreated.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    /**
     * clearBindings resets every parameter to NULL first. Each null field can then simply be
     * skipped, and it is written as NULL instead of keeping the previous entity's value. For
     * example, a user with no phone leaves index 12 NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a new entity lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(5, sign);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
        String cidSign = entity.getCidSign();
        if (cidSign != null) {
            stmt.bindString(7, cidSign);
        }
        String cidToken = entity.getCidToken();
        if (cidToken != null) {
            stmt.bindString(8, cidToken);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
        String iconInfo = entity.getIconInfo();
        if (iconInfo != null) {
            stmt.bindString(10, iconInfo);
        }
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(11, openId);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement. Both overloads
     * must bind the same fields at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(5, sign);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
        String cidSign = entity.getCidSign();
        if (cidSign != null) {
            stmt.bindString(7, cidSign);
        }
        String cidToken = entity.getCidToken();
        if (cidToken != null) {
            stmt.bindString(8, cidToken);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(9, avatar);
        }
        String iconInfo = entity.getIconInfo();
        if (iconInfo != null) {
            stmt.bindString(10, iconInfo);
        }
        String openId = entity.getOpenId();
        if (openId != null) {
            stmt.bindString(11, openId);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
    }

    /**
     * The key sits in the first column of the row, so it is read at offset itself. NULL maps to
     * null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Every constructor argument is guarded by isNull, since all columns are nullable.
        // Argument n comes from offset + n, matching the Properties ordinals.
        return new UserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * Refreshes an existing instance from the row at the same offsets as the constructor form.
     * Each field, including the id, becomes null where the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSign(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCidSign(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCidToken(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIconInfo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOpenId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * Stores the row id that SQLite assigned on insert into the entity. After that, hasKey returns
     * true and updates can find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        // Returns null for a null entity as well as for an entity that has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // This dereferences the entity, so the caller must pass a non-null UserInfo.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
