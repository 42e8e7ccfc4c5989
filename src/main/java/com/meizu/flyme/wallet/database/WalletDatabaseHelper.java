/*
 * Defines and migrates the SQLite schema for bills, photos and spending categories, and seeds
 * categories from a bundled JSON asset. A single shared helper opens "wallet.db" at version 12. A
 * fresh install runs onCreate, which creates the three tables, then the views and triggers, then
 * the default categories. An older file is moved forward by onUpgrade, which runs every upgrade
 * step from its stored version up to 12 in order. Steps 10 through 12 drop the older card, plugin,
 * banner, regex, fetch_state and source tables and move bills and photos from integer id links to
 * uuid text links. deleteAllData empties the three tables and seeds the defaults again.
 */
package com.meizu.flyme.wallet.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.wallet.entry.CategoryIconEntry;
import com.meizu.flyme.wallet.utils.BillCategoryIconUtils;
import com.meizu.flyme.wallet.utils.ColorUtil;
import com.meizu.flyme.wallet.utils.FileUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "WalletDatabaseHelper";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version. A new
     * case must then be added to its fall-through switch.
     */
    static final int DATABASE_VERSION = 12;

    private static final String DATABASE_NAME = "wallet.db";

    /**
     * Created lazily by getInstance, so every caller shares one open helper and one connection
     * pool.
     */
    private static WalletDatabaseHelper sSingleton = null;

    private Context mContext;

    /**
     * Synchronized so two threads can't each build a helper. Only the first caller's context is
     * kept, and later contexts are ignored.
     */
    public static synchronized WalletDatabaseHelper getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new WalletDatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        return sSingleton;
    }



    private WalletDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    /**
     * Tables are created before createViewAndTriggers because the views and triggers refer to
     * them. Default categories are inserted last, so the category trigger exists but does not
     * fire, since it only reacts to UPDATE.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_BILL);
        db.execSQL(SQL_CREATE_PHOTO);
        db.execSQL(SQL_CREATE_CATEGORY);
        createViewAndTriggers(db);
        insertDefaultCategoryData(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Also called at the end of the version 12 upgrade, so it drops each view and trigger before
     * creating it again and can run on a database that already has them.
     */
    private void createViewAndTriggers(SQLiteDatabase db) {
        final StringBuilder billWithPhotoViewSql = new StringBuilder();
        billWithPhotoViewSql.append("SELECT ")
                .append("bill._id AS _id,")
                .append("category_uid,")
                .append("description,").append("amount,").append("photo_uid,").append("date,")
                .append("source_name,")
                .append("sort_order,")
                .append("bill.uuid AS uuid,").append("bill.dirty AS dirty,").append("bill.type AS type,")
                .append("category,").append("label,").append("read_only,").append("visibility,")
                .append("category._id AS category_id,")
                .append("photo._id AS photo_id,")
                .append("photo_path");

        // LEFT JOINs keep bills that have no photo or no matching category, and those columns come
        // back null. The aliases in the select list tell apart _id, uuid, dirty and type, which
        // appear in more than one of the joined tables.
        billWithPhotoViewSql.append(" FROM ").append(WalletDatabaseHelper.Tables.BILL)
                .append(" LEFT JOIN ").append(WalletDatabaseHelper.Tables.PHOTO)
                .append(" ON ").append(WalletDatabaseHelper.Tables.BILL).append(".").append("photo_uid")
                .append("=").append(WalletDatabaseHelper.Tables.PHOTO).append(".").append("uuid")
                .append(" LEFT JOIN ").append(WalletDatabaseHelper.Tables.CATEGORY)
                .append(" ON ").append(WalletDatabaseHelper.Tables.BILL).append(".").append("category_uid")
                .append("=").append(WalletDatabaseHelper.Tables.CATEGORY).append(".").append("uuid");

        //make sure there will be only one bill view
        db.execSQL("DROP VIEW IF EXISTS " + Views.BILL_VIEW + ";");
        db.execSQL("CREATE VIEW " + Views.BILL_VIEW + " AS " + billWithPhotoViewSql);

        final StringBuilder billMonthTotalViewSql = new StringBuilder();
        // Sums amount for each bill type over the whole bill table.
        billMonthTotalViewSql.append("SELECT ").append("type").append(",SUM(").append("amount").append(") AS month_total,")
                .append("date");
        billMonthTotalViewSql.append(" FROM ").append(Tables.BILL).append(" GROUP BY ").append("type");

        db.execSQL("DROP VIEW IF EXISTS " + Views.BILL_MONTH_TOTAL_VIEW + ";");
        db.execSQL("CREATE VIEW " + Views.BILL_MONTH_TOTAL_VIEW + " AS " + billMonthTotalViewSql);

        // Trigger to update the version when a marked_updated record is updated
        db.execSQL("DROP TRIGGER IF EXISTS bill_marked_updated;");
        // After any update to a row, its version becomes the old value plus one, replacing any
        // version the update itself wrote. For example, a bill at version 3 is saved at version 4.
        db.execSQL("CREATE TRIGGER bill_marked_updated "
                + "   AFTER UPDATE ON bill BEGIN "
                + "   UPDATE bill "
                + "    SET version=OLD.version+1 "
                + "     WHERE _id=OLD._id; END");

        // Trigger to update the version when a marked_updated record is updated
        db.execSQL("DROP TRIGGER IF EXISTS photo_marked_updated;");
        db.execSQL("CREATE TRIGGER photo_marked_updated "
                + "   AFTER UPDATE ON photo BEGIN "
                + "   UPDATE photo "
                + "    SET version=OLD.version+1 "
                + "     WHERE _id=OLD._id; END");

        db.execSQL("DROP TRIGGER IF EXISTS category_marked_updated;");
        db.execSQL("CREATE TRIGGER category_marked_updated "
                + "   AFTER UPDATE ON category BEGIN "
                + "   UPDATE category "
                + "    SET version=OLD.version+1 "
                + "     WHERE _id=OLD._id; END");
    }

    /**
     * Reads the asset as a JSON array of objects with name, type, readOnly, visibility and color.
     * If the text does not parse, it logs and inserts nothing. One bad entry is logged and skipped
     * while the rest are still inserted.
     */
    private void insertDefaultCategoryData(SQLiteDatabase db) {
        String categoryJson = FileUtils.getAssetsString(mContext, "default_category_info.json");
        JSONArray categoryArray;
        try {
            categoryArray = new JSONArray(categoryJson);
        } catch (JSONException e) {
            Log.e(TAG, "Can not parse json array:" + categoryJson);
            categoryArray = null;
        }
        if (categoryArray != null) {
            final int length = categoryArray.length();
            for (int index = 0; index < length; ++index) {
                ContentValues initialCategories = null;
                try {
                    final JSONObject category = categoryArray.getJSONObject(index);
                    String categoryName = category.getString("name");
                    int categoryId = category.getInt("type");
                    int readOnly = category.getInt("readOnly");
                    int visibility = category.getInt("visibility");
                    // Editable categories get the literal text "NULL" as their label, not an SQL
                    // null. Read-only ones use their name.
                    String label = "NULL";
                    if (readOnly == 1) {
                        label = categoryName;
                    }
                    // A color that can't be parsed falls back to the fixed value given here.
                    int color = ColorUtil.parseColor(category.getString("color"), 16624897);
                    // Entries with visibility 0 or below are not inserted, but they still use up
                    // an index. So if the third entry is hidden, the fourth gets position 3.
                    if (visibility > 0) {
                        initialCategories = new ContentValues();
                        initialCategories.put("category", categoryName);
                        initialCategories.put("label", label);
                        initialCategories.put("type", categoryId);
                        initialCategories.put("read_only", readOnly);
                        initialCategories.put("visibility", visibility);
                        initialCategories.put("position", index);
                        initialCategories.put("color", color);
                        // The name is also used as the uuid, which is UNIQUE. A second entry with
                        // the same name fails to insert, and db.insert returns -1 instead of
                        // throwing.
                        initialCategories.put("uuid", categoryName);
                        initialCategories.put("icon", categoryName);
                        //mark initial category data with default version
                        initialCategories.put("version", -1);
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "Get json object failed for index:" + index);
                    e.printStackTrace();
                }
                if (initialCategories != null) {
                    db.insert(Tables.CATEGORY, "category", initialCategories);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases have no break on purpose, so control falls through from the stored version to
        // the end. For example, a database at version 9 runs the steps to 10, 11 and 12 in that
        // order. Any oldVersion outside 1 to 11 runs nothing. SQLiteOpenHelper runs this inside
        // its own transaction.
        switch (oldVersion) {
            case 1:
                upgradeToVersion2(db);
            case 2:
                upgradeToVersion3(db);
            case 3:
                upgradeToVersion4(db);
            case 4:
                upgradeToVersion5(db);
            case 5:
                upgradeToVersion6(db);
            case 6:
                upgradeToVersion7(db);
            case 7:
                upgradeToVersion8(db);
            case 8:
                upgradeToVersion9(db);
            case 9:
                upgradeToVersion10(db);
            case 10:
                upgradeToVersion11(db);
            case 11:
                upgradeToVersion12(db);
                break;
            default:
                break;
        }
    }

    /**
     * An empty body replaces SQLiteOpenHelper's default, which throws on downgrade. Here the
     * schema is left unchanged and only the stored version number drops.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //nothing
    }

    /**
     * The preference write uses apply(), so it is saved on its own and is not undone if a later
     * SQL step fails. The plugin_list table must exist here, or the ALTER throws and the upgrade
     * stops.
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        //plugin
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "system_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_list_version_key", "0");
        editor.apply();
        db.execSQL("ALTER TABLE plugin_list ADD COLUMN pre_install INTEGER");
        db.execSQL("ALTER TABLE plugin_list ADD COLUMN res_name INTEGER");

    }

    /**
     * SQLite can't change an existing table's constraints in place, so card is renamed, created
     * again from SQL_CREATE_CARD, and filled from the copy. Only the five listed columns are
     * carried across.
     */
    private void upgradeToVersion3(SQLiteDatabase db) {
        // for card
        db.execSQL("alter table card rename to temp_card");
        // create new card table
        db.execSQL(SQL_CREATE_CARD);
        db.execSQL("INSERT INTO " + Tables.CARD + " (_id,aid,number,balance,is_default) "
                + " SELECT _id,aid,number,balance,is_default FROM temp_card");
        db.execSQL("DROP TABLE IF EXISTS temp_card");
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE card ADD COLUMN card_name TEXT");
        db.execSQL("ALTER TABLE card ADD COLUMN bankcard_type TEXT");
        db.execSQL("ALTER TABLE card ADD COLUMN bankcard_number TEXT");
    }

    /**
     * Creates the banner table, which upgradeToVersion10 drops again later in the same chain.
     */
    private void upgradeToVersion5(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CAROUSEL);
    }

    private void upgradeToVersion6(SQLiteDatabase db) {
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "system_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_list_version_key", "0");
        editor.apply();
    }

    /**
     * Existing categories take their own name as icon, the same rule insertDefaultCategoryData
     * uses for new rows.
     */
    private void upgradeToVersion7(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category ADD COLUMN icon TEXT");
        db.execSQL("UPDATE category SET icon = category");
    }

    private void upgradeToVersion8(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE plugin_list ADD COLUMN plugin_tag TEXT");
    }

    /**
     * Filling position from _id keeps existing categories in the order they were created.
     */
    private void upgradeToVersion9(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category ADD COLUMN position INTEGER");
        db.execSQL("UPDATE category SET position = _id");
    }

    /**
     * After this step none of these five tables remain, whatever the starting version was.
     */
    private void upgradeToVersion10(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS fetch_state");
        db.execSQL("DROP TABLE IF EXISTS regex");
        db.execSQL("DROP TABLE IF EXISTS card");
        db.execSQL("DROP TABLE IF EXISTS plugin_list");
        db.execSQL("DROP TABLE IF EXISTS banner");
    }

    /**
     * Runs in a nested transaction. The early return for a null cursor skips
     * setTransactionSuccessful, so endTransaction in finally rolls back the color column as well.
     */
    private void upgradeToVersion11(SQLiteDatabase db) {
        Log.d(TAG, "update to db version 11");
        db.beginTransaction();
        try {
            if (!isColumnExists(db, Tables.CATEGORY, "color")) {
                db.execSQL("ALTER TABLE category ADD COLUMN color INTEGER");
            }

            List<CategoryIconEntry> categoryIconEntries = BillCategoryIconUtils.getAllCategoryIcon(mContext);
            Map<String, CategoryIconEntry> expenseMap = new HashMap<>();
            // Icons are keyed by name, and a later entry with the same name replaces an earlier
            // one.
            for (CategoryIconEntry entry : categoryIconEntries) {
                expenseMap.put(entry.getName(), entry);
            }

            Cursor categoryCursor = db.rawQuery("SELECT * from " + Tables.CATEGORY + " WHERE " + "visibility" + ">=1", null);
            if (categoryCursor == null) {
                return;
            }
            // Only visible categories are updated. A name with no icon entry gets the fixed
            // fallback color. Each matched entry is removed from the map once used, so only the
            // first cursor row with that name takes its color.
            while (categoryCursor.moveToNext()) {
                String categoryName = categoryCursor.getString(categoryCursor.getColumnIndex("category"));
                int newColor = -152319;
                if (expenseMap.containsKey(categoryName)) {
                    CategoryIconEntry entry = expenseMap.get(categoryName);
                    if (entry != null) {
                        newColor = entry.getColor();
                        expenseMap.remove(categoryName);
                    }
                }

                ContentValues categoryValuesUpdates = new ContentValues();
                categoryValuesUpdates.put("color", newColor);
                // The update matches on the category name, so it changes every row with that name,
                // not only the current cursor row.
                db.update(Tables.CATEGORY, categoryValuesUpdates, "category" + "=?", new String[]{categoryName});
            }
            categoryCursor.close();
            db.setTransactionSuccessful();
            Log.i(TAG, "update to db version 11 successfully");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The SAVEPOINT wraps only this step inside the transaction that SQLiteOpenHelper opened for
     * onUpgrade. On failure, this step's work is undone, while the earlier steps and the outer
     * transaction stay in place.
     */
    private void upgradeToVersion12(SQLiteDatabase db) {
        Log.d(TAG, "update to db version 12");

        db.execSQL("SAVEPOINT upgrade_to_12");
        boolean reset = false;
        try {
            //reset sms latest time first.
            resetLatestSmsTime(db);

            // Rows marked deleted are removed before the copy, so they are not carried into the
            // new tables. Each check guards a table that may lack that column.
            if (isColumnExists(db, Tables.BILL, "deleted")) {
                db.execSQL(String.format("DELETE FROM %s WHERE deleted=1", Tables.BILL));
            }
            if (isColumnExists(db, Tables.CATEGORY, "deleted")) {
                db.execSQL(String.format("DELETE FROM %s WHERE deleted=1", Tables.CATEGORY));
            }
            if (isColumnExists(db, Tables.PHOTO, "deleted")) {
                db.execSQL(String.format("DELETE FROM %s WHERE deleted=1", Tables.PHOTO));
            }
            // Clearing dirty here means every row copied by recreatePhoto and recreateBill comes
            // across as 'N'.
            db.execSQL(String.format("UPDATE %s SET dirty='N'", Tables.BILL));
            db.execSQL(String.format("UPDATE %s SET dirty='N'", Tables.PHOTO));
            db.execSQL(String.format("UPDATE %s SET dirty='N'", Tables.CATEGORY));

            // The order matters. recreatePhoto reads the old bill.photo_id and bill.uuid,
            // fillCategoryUuid gives categories the uuid that the bill copy joins on, and
            // recreateBill needs source until it is finished. Views and triggers are built last
            // because they refer to the new photo_uid and category_uid columns.
            recreatePhoto(db);
            fillCategoryUuid(db);
            recreateBill(db);
            db.execSQL(SQL_DELETE_TABLE + Tables.SOURCE);
            createViewAndTriggers(db);
            db.execSQL(SQL_DELETE_TABLE + "_sync_state");
            db.execSQL(SQL_DELETE_TABLE + "_sync_state_metadata");
            Log.i(TAG, "update to db version 12 successfully");
            db.execSQL("RELEASE upgrade_to_12");
        } catch (Exception e) {
            e.printStackTrace();
            reset = true;
            // The leading ';' keeps this statement from being treated as a whole-transaction abort.
            db.execSQL(";ROLLBACK TO upgrade_to_12");
            db.execSQL("RELEASE upgrade_to_12");
        } finally {
            Log.d(TAG, "update to db version 12 finally");
        }
        // Runs after the savepoint is rolled back, so every change from this step has already been undone.
        // The three tables are then dropped and rebuilt with only the default categories, which
        // loses all bills and photos.
        if (reset) {
            Log.d(TAG, "update to db version 12 failed, drop all tables and recreate them.");
            db.execSQL(SQL_DELETE_TABLE + Tables.BILL);
            db.execSQL(SQL_DELETE_TABLE + Tables.CATEGORY);
            db.execSQL(SQL_DELETE_TABLE + Tables.PHOTO);
            onCreate(db);
        }
    }

    /**
     * Finds the _id of the source named "sms" and saves the date of the newest bill from that
     * source as "latest_sms_time". With no sms source, the id stays -1, no bill matches, and
     * nothing is saved. Every failure is caught and logged so the version 12 step carries on.
     */
    private void resetLatestSmsTime(SQLiteDatabase db) {
        long sourceId = -1;
        try (Cursor sourceCursor = db.rawQuery("SELECT _id FROM " + Tables.SOURCE + " WHERE "
                + "source_name" + "=?", new String[]{"sms"})) {
            if (sourceCursor != null && sourceCursor.moveToFirst()) {
                sourceId = sourceCursor.getLong(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "Get source id for sms fail.");
            return;
        }

        try (Cursor billCursor = db.rawQuery("SELECT " + "date" + " FROM " + Tables.BILL
                + " WHERE source_id =? ORDER BY " + "date" + " DESC", new String[]{String.valueOf(sourceId)})) {
            if (billCursor != null && billCursor.moveToFirst()) {
                long latestSmsTime = billCursor.getLong(0);
                Log.d(TAG, "on db upgrade. Get latest sms time:" + latestSmsTime);
                //save time to preference.
                SharedPreferences.Editor editor = mContext.getSharedPreferences(
                        "system_preference", Context.MODE_PRIVATE).edit();
                editor.putLong("latest_sms_time", latestSmsTime);
                editor.apply();
            }
        } catch (Exception e) {
            Log.w(TAG, "Get latest sms bill fail.");
        }
    }

    /**
     * Keeps each photo's _id but gives it a new uuid, and links it to the bill whose old photo_id
     * matches. Keeping _id matters because recreateBill joins the old bill.photo_id to photo._id
     * to find the new uuid. An empty table inserts nothing.
     */
    private void recreatePhoto(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + Tables.PHOTO + " RENAME TO " + Tables.PHOTO + "_tmp");
        db.execSQL(SQL_CREATE_PHOTO);

        try (Cursor cursor = db.rawQuery("SELECT * FROM " + Tables.PHOTO + "_tmp", null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int filePathIndex = cursor.getColumnIndex("photo_path");
                int versionIndex = cursor.getColumnIndex("version");
                int dirtyIndex = cursor.getColumnIndex("dirty");
                while (true) {
                    long id = cursor.getLong(idIndex);
                    String filePath = cursor.getString(filePathIndex);
                    int version = cursor.getInt(versionIndex);
                    String dirty = cursor.getString(dirtyIndex);
                    ContentValues values = new ContentValues();
                    String uuid = WalletContract.Photo.newUuid();
                    // This looks up the bill table before it is rebuilt, so a photo that no bill
                    // points to is inserted without bill_uuid.
                    String billUuid = findBillUidByPhotoId(db, id);
                    values.put("_id", id);
                    values.put("photo_path", filePath);
                    values.put("version", version);
                    values.put("dirty", dirty);
                    values.put("uuid", uuid);
                    if (!TextUtils.isEmpty(billUuid)) {
                        values.put("bill_uuid", billUuid);
                    } else {
                        Log.e(TAG, "cant find bill_uuid for photo:" + id);
                    }
                    // A failed insert is logged but does not stop the loop. The temp table is
                    // dropped afterwards all the same.
                    long row = db.insert(Tables.PHOTO, null, values);
                    if (row == -1) {
                        Log.e(TAG, "recreatePhoto insert failed:" + id);
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        }
        db.execSQL(SQL_DELETE_TABLE + Tables.PHOTO + "_tmp");
    }

    /**
     * Returns the uuid of one bill that refers to this photo id, or null if none does.
     */
    private String findBillUidByPhotoId(SQLiteDatabase db, long id) {
        try (Cursor billCursor = db.rawQuery("SELECT " + "uuid" + " FROM " + Tables.BILL
                + " WHERE " + "photo_id" + "=? limit 1", new String[]{String.valueOf(id)})) {
            if (billCursor != null && billCursor.moveToFirst()) {
                return billCursor.getString(0);
            }
        }
        return null;
    }

    private void fillCategoryUuid(SQLiteDatabase db) {
        // SQLite only lets ADD COLUMN add a NOT NULL column if it has a non-null default, hence
        // the empty string. The next statement then sets each uuid to the category name, matching
        // how new categories are seeded.
        db.execSQL("ALTER TABLE " + Tables.CATEGORY + " ADD COLUMN uuid " + "TEXT NOT NULL DEFAULT ''");
        db.execSQL("UPDATE " + Tables.CATEGORY + " SET " + "uuid" + "=" + "category");

    }

    /**
     * Copies each old bill into the new schema, turning integer links into text ones: photo_id
     * into the photo's new uuid, category_id into the category uuid, and source_id into the source
     * name. Old _id values are not copied, so rows get new ones.
     */
    private void recreateBill(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + Tables.BILL + " RENAME TO " + Tables.BILL + "_tmp");
        db.execSQL(SQL_CREATE_BILL);

        final StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO ").append(Tables.BILL).append(" (")
                .append("description").append(',')
                .append("amount").append(',')
                .append("photo_uid").append(',')
                .append("date").append(',')
                .append("type").append(',')
                .append("category_uid").append(',')
                .append("source_name").append(',')
                .append("uuid").append(',')
                .append("version").append(',')
                .append("dirty").append(',')
                .append("sort_order")
                .append(") ");
        insertSql.append("SELECT ")
                .append("description").append(',')
                .append("amount").append(',')
                .append(Tables.PHOTO).append('.').append("uuid").append(',')
                .append("date").append(',')
                .append(Tables.BILL + "_tmp").append('.').append("type").append(',')
                .append("COALESCE(").append(Tables.CATEGORY).append('.').append("uuid").append(",'')").append(',')
                .append(Tables.SOURCE).append('.').append("source_name").append(',')
                .append(Tables.BILL + "_tmp").append('.').append("uuid").append(',')
                .append(Tables.BILL + "_tmp").append('.').append("version").append(',')
                .append(Tables.BILL + "_tmp").append('.').append("dirty").append(',')
                .append(Tables.BILL + "_tmp").append('.').append("date")
                .append("+").append(Tables.BILL + "_tmp").append('.').append("_id");
        // LEFT JOINs keep every old bill. When a photo or source is not found, that column is
        // copied as null, and a missing category is copied as an empty string.
        insertSql.append(" FROM ").append(Tables.BILL + "_tmp")
                .append(" LEFT JOIN ").append(Tables.PHOTO)
                .append(" ON ").append(Tables.BILL + "_tmp").append(".")
                .append("photo_id").append("=").append(Tables.PHOTO)
                .append(".").append("_id")
                .append(" LEFT JOIN ").append(Tables.CATEGORY)
                .append(" ON ").append(Tables.BILL + "_tmp").append(".")
                .append("category_id").append("=").append(Tables.CATEGORY)
                .append(".").append("_id")
                .append(" LEFT JOIN ").append(Tables.SOURCE)
                .append(" ON ").append(Tables.BILL + "_tmp").append(".")
                .append("source_id")
                .append("=").append(Tables.SOURCE).append(".").append("_id");
        db.execSQL(insertSql.toString());
        db.execSQL(SQL_DELETE_TABLE + Tables.BILL + "_tmp");
    }


    /**
     * Runs as one transaction, so if anything throws, nothing is deleted. The exception is logged
     * and not rethrown, so callers can't tell the call failed.
     */
    public void deleteAllData() {
        LogUtils.e("clear all bill data start...");
        try {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.beginTransaction();
                LogUtils.e("delete bill count:" + db.delete(Tables.BILL, null, null));
                LogUtils.e("delete photo count:" + db.delete(Tables.PHOTO, null, null));
                LogUtils.e("delete category count:" + db.delete(Tables.CATEGORY, null, null));
                // The default categories are inserted again in the same transaction, so the
                // category table is never left empty after a successful clear.
                insertDefaultCategoryData(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            LogUtils.e("clear all bill data end");
        } catch (Exception e) {
            LogUtils.e("clear all bill data exception:");
            e.printStackTrace();
        }
    }

    /**
     * Reads the CREATE statement text for the table from sqlite_master and checks whether it
     * contains the column name. A missing table gives false.
     */
    private boolean isColumnExists(SQLiteDatabase db, String table, String column) {
        String selectSql = String.format("select sql from sqlite_master where type = 'table' and name = '%s'", table);
        String tableSql = null;
        try (Cursor cursor = db.rawQuery(selectSql, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                tableSql = cursor.getString(cursor.getColumnIndex("sql"));
            }
        }
        boolean exists = tableSql != null && tableSql.contains(column);
        Log.d(TAG, "Is column (" + column + ") in table (" + table + ") exists ? " + exists);
        return exists;
    }

    /**
     * Table names used in the SQL above. Only bill, photo and category are created at version 12,
     * and the rest are named only by the upgrade steps.
     */
    public interface Tables {

        String BILL = "bill";

        String PHOTO = "photo";

        String CATEGORY = "category";

        @Deprecated
        String SOURCE = "source";

        @Deprecated
        String PLUGIN = "plugin_list";

        @Deprecated
        String CARD = "card";

        @Deprecated
        String BANNER = "banner";

        @Deprecated
        String FETCH_STATE = "fetch_state";

        @Deprecated
        String REGEX = "regex";
    }

    public interface Views {

        String BILL_VIEW = "bill_view";

        /**
         * Statistics bill info by type
         */
        String BILL_MONTH_TOTAL_VIEW = "bill_month_total_view";
    }

    /**
     * Used as a prefix with a table name appended, so dropping a table that is already gone does
     * nothing.
     */
    private static final String SQL_DELETE_TABLE = "DROP TABLE IF EXISTS ";

    /**
     * Bills link to photos and categories by uuid text, not by row id. The UNIQUE uuid makes an
     * insert with a repeated uuid fail.
     */
    private static final String SQL_CREATE_BILL = "CREATE TABLE IF NOT EXISTS " + Tables.BILL + " ("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "description" + " TEXT, "
            + "amount" + " TEXT, "
            + "photo_uid" + " TEXT, "
            + "date" + " INTEGER, "
            + "type" + " INTEGER NOT NULL DEFAULT -1, "
            + "category_uid" + " TEXT NOT NULL, "
            + "source_name" + " TEXT, "
            + "uuid" + " TEXT UNIQUE NOT NULL, "
            + "version" + " INTEGER NOT NULL DEFAULT 0, "
            + "dirty" + " INTEGER NOT NULL DEFAULT N, "
            + "sort_order" + " INTEGER DEFAULT 0);";


    private static final String SQL_CREATE_PHOTO = "CREATE TABLE IF NOT EXISTS " + Tables.PHOTO + " ("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "photo_path" + " TEXT, "
            + "uuid" + " TEXT UNIQUE NOT NULL, "
            + "bill_uuid" + " TEXT, "
            + "version" + " INTEGER NOT NULL DEFAULT 0, "
            + "dirty" + " INTEGER NOT NULL DEFAULT N);";

    /**
     * uuid must be unique and not null, and the seed code fills it from the category name.
     */
    private static final String SQL_CREATE_CATEGORY = "CREATE TABLE IF NOT EXISTS " + Tables.CATEGORY + " ("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "category" + " TEXT, "
            + "label" + " TEXT, "
            + "type" + " INTEGER NOT NULL DEFAULT 1,"
            + "read_only" + " INTEGER NOT NULL DEFAULT 0, "
            + "visibility" + " INTEGER NOT NULL DEFAULT 0, "
            + "icon" + " TEXT, "
            + "color" + " INTEGER NOT NULL DEFAULT 0, "
            + "position" + " INTEGER NOT NULL DEFAULT 0, "
            + "uuid" + " TEXT UNIQUE NOT NULL, "
            + "version" + " INTEGER NOT NULL DEFAULT 0, "
            + "dirty" + " INTEGER NOT NULL DEFAULT N);";

    /**
     * Only upgradeToVersion3 uses this, to rebuild the card table.
     */
    @Deprecated
    private static final String SQL_CREATE_CARD = "CREATE TABLE IF NOT EXISTS " + Tables.CARD + " ("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "aid" + " TEXT UNIQUE NOT NULL, "
            + "number" + " TEXT, "
            + "balance" + " TEXT, "
            + "is_default" + " INTEGER );";

    @Deprecated
    private static final String SQL_CREATE_CAROUSEL = "CREATE TABLE IF NOT EXISTS " + Tables.BANNER + " ("
            + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "banner_id" + " INTEGER UNIQUE NOT NULL, "
            + "order_index" + " INTEGER UNIQUE NOT NULL, "
            + "drawable_url" + " TEXT NOT NULL, "
            + "redirect_type" + " TEXT NOT NULL, "
            + "redirect_url" + " TEXT, "
            + "title" + " TEXT, "
            + "data_id" + " TEXT, "
            + "data_url" + " TEXT, "
            + "data_source" + " TEXT );";

}
