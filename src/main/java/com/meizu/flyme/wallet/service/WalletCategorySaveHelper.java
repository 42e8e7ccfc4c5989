/*
 * Static helpers that read and write category rows through a ContentResolver on the category
 * content URI. addCategory works as an upsert keyed on uuid: it looks for a row with that uuid
 * whose dirty column is non-empty, then either updates that row and marks it as a sync update or
 * inserts a new one. The lookups return a uuid, the first CategoryEntry that CategoryLoader builds
 * from a cursor, or an entry filled by category name; getDefaultCategoryForType goes through that
 * name lookup. deleteCategory and updateCategoryPosition send their writes as applyBatch batches,
 * and each method closes its cursor in a finally block.
 */
package com.meizu.flyme.wallet.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.syncsdk.model.SyncStatus;

import java.util.ArrayList;

public class WalletCategorySaveHelper {
    private static final String CATEGORY_DAILY_NECESSITIES = "daily_necessities";
    private static final String CATEGORY_INCOME = "income";

    public static Uri addCategory(ContentResolver cr, ContentValues values) {
        //judge by uuid first
        String uuid = values.getAsString("uuid");
        // -1 means no matching row was found. If the query throws, the exception is swallowed and
        // the method falls through to an insert.
        long foundCategoryId = -1;
        if (!TextUtils.isEmpty(uuid)) {
            Cursor cursor = null;
            try {
                // Only rows whose dirty value is not the empty string count as a hit, so a row
                // with the same uuid but an empty dirty value still leads to an insert.
                cursor = cr.query(WalletContract.Category.CONTENT_URI, new String[]{"_id"},
                        "uuid=?" + " AND dirty!=''", new String[]{uuid}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    //hit
                    foundCategoryId = cursor.getLong(0);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Uri uri = null;
        if (foundCategoryId != -1) {
            uri = ContentUris.withAppendedId(WalletContract.Category.CONTENT_URI, foundCategoryId);
            // This writes into the caller's ContentValues, so after the call the caller's object
            // also carries the UPDATE sync status.
            values.put("dirty", SyncStatus.UPDATE.value());
            // The update repeats the dirty!='' condition and ignores the affected count, so the
            // row URI is returned even if zero rows changed.
            cr.update(uri, values, "dirty" + "!=''", null);
        } else {
            // The result is whatever the provider's insert returns.
            uri = cr.insert(WalletContract.Category.CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Returns the uuid of the row with this _id, or null if no row matches. Query exceptions are
     * not caught here and reach the caller.
     */
    protected static String getCategoryUuidByCategoryId(ContentResolver cr, String categoryId) {
        Cursor cursor = null;
        try {
            cursor = cr.query(WalletContract.Category.CONTENT_URI, new String[]{"uuid"},
                    "_id" + "=?", new String[]{categoryId}, null);
            if (null != cursor && cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }


    protected static CategoryEntry getCategoryEntry(ContentResolver cr, long categoryId) {
        Cursor cursor = null;
        try {
            // CategoryLoader.getCatesByCursor turns the cursor into entries, and only the first
            // entry is returned. An empty or null list yields null.
            cursor = cr.query(WalletContract.Category.CONTENT_URI, CategoryLoader.PROJECTION,
                    "_id" + "=?", new String[]{String.valueOf(categoryId)}, null);
            if (null != cursor) {
                ArrayList<CategoryEntry> cateLists = CategoryLoader.getCatesByCursor(cursor);
                if (cateLists != null && cateLists.size() > 0) {
                    return cateLists.get(0);
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    protected static String getDefaultCategoryUuid(ContentResolver cr) {
        Cursor cursor = null;
        try {
            // Takes the uuid of the first row whose category column equals "other", or null if
            // there is none.
            cursor = cr.query(WalletContract.Category.CONTENT_URI, new String[]{"uuid"},
                    "category" + "=?", new String[]{"other"}, null);
            if (null != cursor && cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    public static CategoryEntry getDefaultCategoryForType(ContentResolver cr, int type) {

        // Only type 1 maps to the daily-necessities category. Every other value, including 0 and
        // negatives, falls through to income.
        if (type == 1) {
            return getCategoryEntryByName(cr, CATEGORY_DAILY_NECESSITIES);
        }
        return getCategoryEntryByName(cr, CATEGORY_INCOME);
    }

    /**
     * Runs two separate batches. If the delete batch throws, the stack trace is printed and the
     * position renumbering still runs on whatever rows remain.
     */
    public static void deleteCategory(ContentResolver cr, Long[] cateIds) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // 删除所有要删除的分类
        for (long cateId : cateIds) {
            Uri uri = ContentUris.withAppendedId(WalletContract.Category.CONTENT_URI, cateId);
            operations.add(ContentProviderOperation.newDelete(uri).build());
        }
        try {
            cr.applyBatch("com.meizu.flyme.wallet", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 删除分类之后，更新其余分类的显示位置
        Cursor cursor = null;
        try {
            // Reads the visible rows (visibility 1) in ascending position order so that the new
            // positions keep the old relative order.
            cursor = cr.query(WalletContract.Category.CONTENT_URI,
                    CategoryLoader.PROJECTION,
                    "visibility" + "=?", new String[]{"1"},
                    "position" + " ASC");
            if (null != cursor) {
                ArrayList<CategoryEntry> cateLists = CategoryLoader.getCatesByCursor(cursor);
                int cateListSize = cateLists == null ? 0 : cateLists.size();
                if (cateListSize > 0) {
                    ArrayList<ContentProviderOperation> operationsUpdate = new ArrayList<>(cateListSize);
                    // Each entry gets its list index as its new position, so positions 0, 2, 5
                    // become 0, 1, 2. A null entry is skipped but still uses up its index, which
                    // leaves a gap.
                    for (int i = 0; i < cateLists.size(); i++) {
                        CategoryEntry entry = cateLists.get(i);
                        if (entry != null) {
                            Uri uri = ContentUris.withAppendedId(WalletContract.Category.CONTENT_URI,
                                    Long.valueOf(entry.id));
                            ContentValues values = new ContentValues();
                            values.put("position", i);
                            operationsUpdate.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
                        }
                    }
                    if (operationsUpdate.size() > 0) {
                        try {
                            cr.applyBatch("com.meizu.flyme.wallet", operationsUpdate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes each entry's current position value unchanged, with no renumbering. cateList must be
     * non-null, and every id must parse with Long.valueOf.
     */
    public static void updateCategoryPosition(ContentResolver cr, ArrayList<CategoryEntry> cateList) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (CategoryEntry entry : cateList) {
            Uri uri = ContentUris.withAppendedId(WalletContract.Category.CONTENT_URI, Long.valueOf(entry.id));
            ContentValues values = new ContentValues();
            values.put("position", entry.position);
            operations.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
        }
        try {
            cr.applyBatch("com.meizu.flyme.wallet", operations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a non-null entry, even when no row matches or the query throws.
     */
    public static CategoryEntry getCategoryEntryByName(ContentResolver cr, String category) {
        CategoryEntry entry = new CategoryEntry();
        Cursor cursor = null;
        try {
            cursor = cr.query(WalletContract.Category.CONTENT_URI, CategoryLoader.PROJECTION,
                    "category" + " = ?", new String[]{category}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Fields are read by fixed indexes into CategoryLoader.PROJECTION: column 3 as
                // type and column 0 as id. visibility is looked up by name, and only the value 1
                // counts as visible.
                entry.type = cursor.getInt(3);
                entry.id = cursor.getString(0);
                int visible = cursor.getInt(cursor.getColumnIndex("visibility"));
                entry.visible = (visible == 1) ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs in finally, so even after an exception the id falls back to
            // String.valueOf(entry.type), and callers never get a null id.
            if (entry.id == null) {
                entry.id = String.valueOf(entry.type);
            }
        }
        return entry;
    }

}
