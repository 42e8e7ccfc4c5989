/*
 * Opens the greenDAO database through DaoMaster.OpenHelper and, on upgrade, delegates to
 * DbMigrateHelper.migrate with the message and user-info DAO classes plus a listener that creates
 * or drops every DaoMaster table.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldevex.greendao.gen.DaoMaster;
import com.zaldevex.greendao.gen.MessageBeanDao;
import com.zaldevex.greendao.gen.UserInfoDao;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The callbacks let the migration helper rebuild the schema with DaoMaster's generated
        // create and drop code, passing its exists flags straight through.
        DbMigrateHelper.migrate(db, new DbMigrateHelper.ReCreateAllTableListener() {

            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, MessageBeanDao.class, UserInfoDao.class);
    }
}
