/*
 * migrate takes the DAO classes to upgrade and a listener that drops and recreates the whole
 * schema. It runs three passes in order. First it snapshots each existing table into a temporary
 * copy, then it rebuilds every table through the listener, and finally it refills each table from
 * its snapshot. A table absent before the upgrade is simply created empty. configs and tempTables
 * are index-aligned, so the refill pass can pair each DAO with its snapshot.
 */
package com.meizu.flyme.wallet.util;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * greenDAO schema upgrade that keeps the rows: each table is copied to a temp table, all tables
 * are dropped and created anew, and the columns both versions share are copied back. A new
 * primitive column, which greenDAO makes NOT NULL, is filled with 0.
 */
public class DbMigrateHelper {

    /**
     * Supplies the caller's schema-wide drop and create steps. migrate calls drop with ifExists
     * true and then create with ifNotExists false.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        List<String> tempTables = new ArrayList<>();
        for (DaoConfig config : configs) {
            String temp = config.tablename + "_TEMP";
            // Removes any stale temp table of the same name first, since CREATE TABLE ... AS fails
            // if the name is taken.
            db.execSQL("DROP TABLE IF EXISTS " + temp);
            if (tableExists(db, config.tablename)) {
                db.execSQL("CREATE TEMPORARY TABLE " + temp + " AS SELECT * FROM " + config.tablename);
                tempTables.add(temp);
            } else {
                // A null placeholder keeps tempTables aligned with configs by index.
                tempTables.add(null);
            }
        }
        listener.onDropAllTables(db, true);
        // ifNotExists is false, so creation fails if the drop left any table behind.
        listener.onCreateAllTables(db, false);
        for (int i = 0; i < configs.size(); i++) {
            String temp = tempTables.get(i);
            if (temp == null) {
                continue;
            }
            DaoConfig config = configs.get(i);
            List<String> oldColumns = columns(db, temp);
            List<String> shared = new ArrayList<>();
            List<String> values = new ArrayList<>();
            boolean anyOld = false;
            for (Property property : config.properties) {
                String column = property.columnName;
                // A column present in both versions keeps its old values.
                if (oldColumns.contains(column)) {
                    shared.add("`" + column + "`");
                    values.add("`" + column + "`");
                    anyOld = true;
                } else if (property.type.isPrimitive()) {
                    shared.add("`" + column + "`");
                    values.add("0");
                }
            }
            // With no surviving column the old rows are discarded. For example, old columns A and
            // B and new columns A and C (int) give INSERT INTO t (`A`,`C`) SELECT `A`,0 FROM
            // t_TEMP.
            if (anyOld) {
                String list = TextUtils.join(",", shared);
                db.execSQL("INSERT INTO " + config.tablename + " (" + list + ") SELECT " + TextUtils.join(",", values)
                        + " FROM " + temp);
            }
            // The snapshot is dropped whether or not anything was copied.
            db.execSQL("DROP TABLE " + temp);
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 fetches no rows, but the cursor still reports the column names.
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(c.getColumnNames()));
        }
    }
}
