/*
 * greenDAO entry point for a version-10 schema made of the MessageBean and UserInfo tables: it
 * registers both DAO classes, creates or drops their tables together, and hands out DaoSession
 * objects sharing its database and DAO config map. OpenHelper creates the tables when a database
 * is first made, while DevOpenHelper handles a version change by dropping every table and creating
 * it again, so stored rows are lost. newDevSession chains these steps: it opens a writable
 * database through DevOpenHelper, wraps it in a DaoMaster and starts a session.
 */
package com.zaldevex.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Must match the literal 10 passed to super and to the open helpers, which compare it with the
     * stored database version to choose between onCreate and onUpgrade.
     */
    public static final int SCHEMA_VERSION = 10;

    /**
     * With ifNotExists true, tables that already exist are left alone; onCreate passes false
     * because a new database has no tables yet.
     */
    public static void createAllTables(Database database, boolean ifNotExists) {
        MessageBeanDao.createTable(database, ifNotExists);
        UserInfoDao.createTable(database, ifNotExists);
    }

    public static void dropAllTables(Database database, boolean ifExists) {
        MessageBeanDao.dropTable(database, ifExists);
        UserInfoDao.dropTable(database, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper, master and session, using the default Session identity
        // scope.
        Database writableDb = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(writableDb);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database database) {
        super(database, 10);
        registerDaoClass(MessageBeanDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    @Override // org.greenrobot.greendao.AbstractDaoMaster
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override // org.greenrobot.greendao.AbstractDaoMaster
    public DaoSession newSession(IdentityScopeType identityScopeType) {
        return new DaoSession(db, identityScopeType, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, 10);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory, 10);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onCreate(Database database) {
            Log.i("greenDAO", "Creating tables for schema version 10");
            DaoMaster.createAllTables(database, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            // With ifExists true, the drop succeeds even when a table is absent; onCreate then
            // rebuilds both tables empty.
            DaoMaster.dropAllTables(database, true);
            onCreate(database);
        }
    }
}
