/*
 * Keeps one SQLiteOpenHelper per database file path and opens that file on demand, seeding it from
 * a bundled asset of the same name when the file is missing. getInstance hands out the shared
 * helper for a config. openDatabase checks for the file, copies the asset if needed, then opens a
 * writable connection with write-ahead logging. When the helper has to build the schema itself,
 * onCreate runs migrate, which steps through versions up to dbVersion.
 */
package com.ixterio.moneysdk.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixterio.util.io.FileUtils2;
import com.ixterio.moneysdk.database.creator.DatabaseCreator;
import com.ixterio.moneysdk.exception.DatabaseException;
import com.ixterio.moneysdk.ui.addtrans.util.ErrorLogger;
import com.ixterio.moneysdk.util.IoUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {

    private String directory;
    private String dbName;
    private Resources resources;

    /**
     * Keyed by absolute file path, so two configs naming the same directory and file share one
     * helper and one connection.
     */
    private static final Map<String, DatabaseHelper> instances =
        Collections.synchronizedMap(new HashMap<String, DatabaseHelper>());

    private DatabaseHelper(Context context, String directory_, String databaseName_, int version) {
        super(context, new File(directory_, databaseName_).getAbsolutePath(), null, version);
        this.directory = directory_;
        this.dbName = databaseName_;
        this.resources = context.getResources();
    }

    public static synchronized DatabaseHelper getInstance(DbConfig config ) {
        File dbFile  = new File(config.getDirectory(), config.getDatabaseName());
        String key = dbFile.getAbsolutePath();
        DatabaseHelper result = instances.get(key);
        if (result == null) {
            // The schema version is fixed at 1, matching dbVersion; SQLiteOpenHelper compares it
            // with the version stored in the file.
            result = new DatabaseHelper(config.getContext(), config.getDirectory(), config.getDatabaseName(), 1);
            instances.put(key, result);
        }
        return result;
    }

    private void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        ErrorLogger.debug("MoneySQLiteOpenHelper", "onUpgrade: oldVersion is " + oldVersion + ", newVersion is " + newVersion);
        // Runs each step after oldVersion up to dbVersion, and newVersion is only logged. From
        // onCreate, oldVersion 0 gives one pass with version 1, which creates the tables; from
        // version 1 the loop body never runs.
        int version = oldVersion + 1;
        while (version <= dbVersion) {
            switch (version) {
                case 1:
                    DatabaseCreator databaseCreator = new DatabaseCreator();
                    databaseCreator.createTables(db);
                    break;
            }
            version++;
        }
    }

    private static final int dbVersion = 1;

    private boolean dbFileExists() {
        File dbFile = new File(directory, dbName);
        return dbFile.exists();
    }

    private void copyInitialDatabase() throws DatabaseException {
        ErrorLogger.debug("MoneySQLiteOpenHelper", "prepareDbFile");
        File directoryFile = new File(directory);
        if (!FileUtils2.mkdirs(directoryFile)) {
            throw new DatabaseException("创建数据库存放目录失败");
        }
        File dbFile = new File(directoryFile, dbName);
        InputStream is = null;
        try {
            is = resources.getAssets().open(dbName);
            FileUtils2.copyToFile(is, dbFile);
        } catch (Exception e) {
            if (dbFile.exists()) {
                if (!dbFile.delete()) {
                    throw new DatabaseException("拷贝初始数据库失败&删除文件失败");
                }
            }
        } finally {
            IoUtil.closeQuietly(is);
        }
    }

    /**
     * Synchronized so two threads cannot both see a missing file and copy the asset at once; every
     * BaseDao call comes through here.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (!dbFileExists()) {
            // Closes any connection the helper already holds before the file is recreated
            // underneath it.
            super.close();
            try {
                copyInitialDatabase();
            } catch (DatabaseException e) {
                ErrorLogger.error("MoneySQLiteOpenHelper", e);
            }
        }
        SQLiteDatabase result = getWritableDatabase();
        result.enableWriteAheadLogging();
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ErrorLogger.debug("MoneySQLiteOpenHelper", "onCreate");
        migrate(db, 0, dbVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrate(db, oldVersion, newVersion);
    }
}
