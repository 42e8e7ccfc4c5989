/*
 * Owns the ad-config database schema. It creates or drops both tables, registers their DAO classes
 * so that sessions can be built from their configs, and opens new DaoSession objects.
 * DevOpenHelper calls createAllTables when the database file is new and drops everything when the
 * stored schema version differs.
 */
package com.vallaria.ad.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The ad-config database: ad positions' configs and ad sources' app ids. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes existing installs run onUpgrade, which deletes
     * all stored configs.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AdConfigListBeanDao.createTable(db, ifNotExists);
        AdSourceConfigListBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AdConfigListBeanDao.dropTable(db, ifExists);
        AdSourceConfigListBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, and DaoSession clones these configs.
        registerDaoClass(AdConfigListBeanDao.class);
        registerDaoClass(AdSourceConfigListBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session keeps an identity scope for the session, so loading the same row
        // twice in it returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Drops and recreates the tables on a schema change: the configs come again from the server. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only for a new database file, so IF NOT EXISTS is not needed.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // With ifExists true, the drop does not fail when a table is absent.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
