/*
 * Exposes the wallet's SQLite tables and the bill_view view through content URIs under one
 * authority, on top of a sync-aware base provider. Each request is classified by the static
 * UriMatcher and routed to a table. For id URIs, the last path segment becomes the first selection
 * argument. Bill inserts are validated first, and every bill insert path except sync also moves
 * the date to local midnight before writing. Most writes notify observers of the affected URIs.
 * The monthly income and expense list is built in memory from bill_view rows rather than by SQL
 * grouping.
 */
package com.meizu.flyme.wallet.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.wallet.assist.StatsAssist;
import com.meizu.flyme.wallet.database.WalletContract.Bill;
import com.meizu.flyme.wallet.database.WalletContract.Card;
import com.meizu.flyme.wallet.database.WalletContract.Category;
import com.meizu.flyme.wallet.database.WalletContract.Photo;
import com.meizu.flyme.wallet.database.WalletContract.Plugin;
import com.meizu.flyme.wallet.service.WalletPhotoSaveHelper;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.utils.ObjectUtils;
import com.meizu.syncsdk.provider.SyncContentProvider;

import java.util.Calendar;
import java.util.regex.Pattern;

public class WalletProvider extends SyncContentProvider {
    private static final String TAG = WalletProvider.class.getSimpleName();

    /**
     * Match codes are grouped by thousands per table; the odd partner of each base code is the
     * form ending in a numeric "#" id segment.
     */
    private static final int BILL = 1000;
    private static final int BILL_ID = 1001;
    private static final int BILL_TOTAL_LIST = 1002;
    private static final int BILL_SYNC = 1003;
    private static final int BILL_SYNC_ID = 1004;
    private static final int BILL_AUTO = 1005;
    private static final int BILL_AUTO_ID = 1006;

    private static final int PHOTO = 2000;
    private static final int PHOTO_ID = 2001;
    private static final int CATEGORY_ALL = 3000;
    private static final int CATEGORY_ID = 3001;
    private static final int REGEX = 4001;

    private static final int PLUGIN = 6000;
    private static final int PLUGIN_ID = 6001;

    private static final int CARD = 7000;
    private static final int CARD_ID = 7001;
    private static final int BANNER = 8000;
    private static final int BANNER_ID = 8001;

    /**
     * Filled once in the static block; any URI not registered there matches NO_MATCH.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    /**
     * Restricts the total-list query to these three columns. The aggregation loop reads them by
     * index 0, 1 and 2, so their order matters.
     */
    private static final ProjectionMap sBillAmountListColumns = ProjectionMap.builder()
            .add("date")
            .add("amount")
            .add("type")
            .build();

    /**
     * Column names of the MatrixCursor returned for the total list. In its rows, "amount" carries
     * the month's income sum and "type" carries the expense sum.
     */
    private static final String[] sBillAmountList = {
            "date", "amount", "type"};

    /**
     * Projection maps limit which column names a caller may request from the regex, plugin, card
     * and banner tables.
     */
    private static final ProjectionMap sRegexColumns = ProjectionMap.builder()
            .add("_id")
            .add("address")
            .add("billRegex")
            .add("accountRegex")
            .add("amountRegex")
            .add("timeRegex")
            .build();
    private static final ProjectionMap sPluginColumns = ProjectionMap.builder()
            .add("plugin_id")
            .add("app_name")
            .add("desc")
            .add("notice")
            .add("need_nfc")
            .add("icon")
            .add("status")
            .add("type")
            .add("package")
            .add("content")
            .add("last_modify")
            .add("plugin_order")
            .add("pre_install")
            .add("res_name")
            .add("plugin_tag")
            .build();

    private static final ProjectionMap sCardColumns = ProjectionMap.builder()
            .add("_id")
            .add("aid")
            .add("number")
            .add("balance")
            .add("is_default")
            .add("card_name")
            .add("bankcard_type")
            .add("bankcard_number")
            .build();

    private static final ProjectionMap sBannerColumns = ProjectionMap.builder()
            .add("_id")
            .add("banner_id")
            .add("order_index")
            .add("drawable_url")
            .add("redirect_type")
            .add("redirect_url")
            .add("title")
            .add("data_id")
            .add("data_url")
            .add("data_source")
            .build();

    static {
        // The more specific literal paths such as bill/total_list, bill/sync and bill/auto match
        // their own codes and are not read as bill/#, since "#" only matches digits.
        sUriMatcher.addURI("com.meizu.flyme.wallet", "bill", BILL);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "bill/#", BILL_ID);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "bill/total_list", BILL_TOTAL_LIST);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "bill/sync", BILL_SYNC);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "bill/sync/#", BILL_SYNC_ID);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "bill/auto", BILL_AUTO);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "bill/auto/#", BILL_AUTO_ID);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "photo", PHOTO);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "photo/#", PHOTO_ID);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "category", CATEGORY_ALL);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "category/#", CATEGORY_ID);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "plugin", PLUGIN);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "plugin/#", PLUGIN_ID);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "card", CARD);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "card/#", CARD_ID);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "banner", BANNER);
        sUriMatcher.addURI("com.meizu.flyme.wallet", "banner/#", BANNER_ID);
    }

    /**
     * Set in onCreate and shared by every query, insert, update and delete.
     */
    private WalletDatabaseHelper mDatabaseHelper;

    @Override
    public boolean onCreate() {
        mDatabaseHelper = WalletDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, so no MIME type is reported.
        return null;
    }

    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection,
                          String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Starts as the caller's arguments and is replaced with an id-prefixed copy for id URIs.
        String[] selectionArg = selectionArgs;
        switch (sUriMatcher.match(uri)) {
            case BILL_TOTAL_LIST:
                qb.setProjectionMap(sBillAmountListColumns);
                qb.setTables("bill_view");
                // Rows of bill_view whose category is null are left out of both the total list and
                // the plain bill list.
                qb.appendWhere("category IS NOT NULL");
                // Grouping below only works when rows of the same month are adjacent, so callers
                // are expected to pass a date sortOrder.
                Cursor billAmountList = qb.query(db, projection, selection, selectionArg,
                        null, null, sortOrder);
                // One row per month with the summed amounts of each bill type
                MatrixCursor matrixCursor = new MatrixCursor(sBillAmountList);
                // Running sums for the month being built; they are reset each time the month
                // changes.
                double totalIncome = 0;
                double totalExpense = 0;
                Calendar first = Calendar.getInstance();
                Calendar current = Calendar.getInstance();
                // The variable first always holds the previous row's date. On the first row it is
                // set to that row's own date, so no boundary fires there.
                while (billAmountList.moveToNext()) {
                    if (billAmountList.isFirst()) {
                        first.setTimeInMillis(billAmountList.getLong(0));
                    }
                    current.setTimeInMillis(billAmountList.getLong(0));
                    // A new month or year means the previous month is complete. Example: rows Jan
                    // 5 (10, type 2), Jan 20 (3, type 1), Feb 1 (4, type 1) emit (Jan 20, 10, 3)
                    // when Feb 1 is reached.
                    if ((current.get(Calendar.MONTH) != first.get(Calendar.MONTH))
                            || (current.get(Calendar.YEAR) != first.get(Calendar.YEAR))) {
                        // The emitted date is the last row seen in that month, not the start of
                        // the month.
                        matrixCursor.addRow(new Object[]{first.getTimeInMillis(), totalIncome, totalExpense});
                        totalIncome = 0;
                        totalExpense = 0;
                    }
                    // Type 2 counts as income. Every other type value is added to the expense
                    // total.
                    if (billAmountList.getInt(2) == 2) {
                        totalIncome += billAmountList.getDouble(1);
                    } else {
                        totalExpense += billAmountList.getDouble(1);
                    }
                    first.setTimeInMillis(billAmountList.getLong(0));
                }
                // Flushes the final month. With no rows, the loop never runs and the cursor stays
                // empty.
                if (billAmountList.getCount() > 0) {
                    matrixCursor.addRow(new Object[]{first.getTimeInMillis(), totalIncome, totalExpense});
                }
                billAmountList.close();
                matrixCursor.setNotificationUri(getContext().getContentResolver(), uri);
                return matrixCursor;
            case BILL_AUTO:
            case BILL:
                qb.setTables("bill_view");
                qb.appendWhere("category IS NOT NULL");
                break;
            case BILL_AUTO_ID:
            case BILL_SYNC_ID:
            case BILL_ID:
                qb.setTables("bill_view");
                // SQLiteQueryBuilder places appended WHERE text before the caller's selection. The
                // id must therefore be bound as argument 0, which is why insertSelectionArg
                // prepends it.
                qb.appendWhere("_id=?");
                selectionArg = insertSelectionArg(selectionArgs,
                        uri.getLastPathSegment());
                break;
            case BILL_SYNC:
                qb.setTables("bill");
                break;
            case PHOTO:
                qb.setTables("photo");
                break;
            case PHOTO_ID:
                qb.setTables("photo");
                qb.appendWhere("_id=?");
                selectionArg = insertSelectionArg(selectionArgs,
                        uri.getLastPathSegment());
                break;
            case CATEGORY_ALL:
                qb.setTables("category");
                break;
            case CATEGORY_ID:
                qb.setTables("category");
                qb.appendWhere("_id=?");
                selectionArg = insertSelectionArg(selectionArgs,
                        uri.getLastPathSegment());
                break;
            case REGEX:
                qb.setTables("regex");
                qb.setProjectionMap(sRegexColumns);
                break;
            case PLUGIN:
                qb.setTables("plugin_list");
                qb.setProjectionMap(sPluginColumns);
                break;
            case CARD:
                qb.setTables("card");
                qb.setProjectionMap(sCardColumns);
                break;
            case BANNER:
                qb.setTables("banner");
                qb.setProjectionMap(sBannerColumns);
                break;
            case BANNER_ID:
                qb.setTables("banner");
                qb.setProjectionMap(sBannerColumns);
                qb.appendWhere("_id=?");
                selectionArg = insertSelectionArg(selectionArgs,
                        uri.getLastPathSegment());
                break;
            default:
                break;
        }
        // Every case except the total list ends here. The cursor is registered on the request URI
        // so the notifyChange calls elsewhere refresh it.
        Cursor ret = qb.query(db, projection, selection, selectionArg,
                null, null, sortOrder);
        if (ret != null) {
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return ret;
    }

    @Override
    public Uri onInsert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        long rowId;
        switch (sUriMatcher.match(uri)) {
            case BILL:
                // An invalid bill returns null without touching the database. The check also
                // guarantees a numeric date for modifyBillingTime.
                if (!verifyBillingDataPassed(values)) {
                    return null;
                }
                // Normalizes the date to local midnight so bills are stored by day.
                modifyBillingTime(values);
                try {
                    // With CONFLICT_IGNORE, a conflicting row yields -1. That skips both the
                    // statistics event and the notification, and makes the method return null.
                    rowId = db.insertWithOnConflict("bill",
                            null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    if (rowId >= 0) {
                        if (ObjectUtils.equals("sms", values.getAsString("source_name"))) {
                            StatsAssist.onEvent(StatsAssist.EVENT_SMS_BILL);
                        }
                    }
                } catch (SQLiteConstraintException e) {
                    LogUtils.e(e);
                    return null;
                }

                if (rowId >= 0) {
                    notifyBillChange();
                }
                break;
            case BILL_AUTO:
                if (!verifyBillingDataPassed(values)) {
                    return null;
                }
                modifyBillingTime(values);
                try {
                    // Only bills whose source_name is "sms" replace an existing conflicting row.
                    // Bills from other sources keep the existing row and are ignored.
                    if (ObjectUtils.equals("sms", values.getAsString("source_name"))) {
                        rowId = db.insertWithOnConflict("bill",
                                null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        if (rowId >= 0) {
                            Log.d(TAG, "[bill_sms] insert sms bill:" + rowId);
                            StatsAssist.onEvent(StatsAssist.EVENT_SMS_BILL);
                        } else {
                            Log.d(TAG, "[bill_sms] insert sms bill failed.");
                        }
                    } else {
                        rowId = db.insertWithOnConflict("bill",
                                null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                } catch (SQLiteConstraintException e) {
                    LogUtils.e(e);
                    return null;
                }
                if (rowId >= 0) {
                    notifyBillChange();
                }
                break;
            case BILL_SYNC:
                if (!verifyBillingDataPassed(values)) {
                    return null;
                }
                try {
                    // The sync path validates but keeps the date exactly as given, without moving
                    // it to midnight.
                    rowId = db.insert("bill", null, values);
                } catch (SQLiteConstraintException e) {
                    LogUtils.e(e);
                    return null;
                }
                if (rowId >= 0) {
                    notifyBillChange();
                }
                break;
            case PHOTO:
                // Photo, category, regex, plugin and card inserts notify without checking rowId.
                // Banner inserts send no notification.
                rowId = db.insert("photo", null, values);
                notifyChange(Photo.CONTENT_URI);
                notifyChange(Bill.CONTENT_URI);
                break;
            case CATEGORY_ALL:
                rowId = db.insert("category", null, values);
                notifyChange(Category.CONTENT_URI);
                notifyChange(Bill.CONTENT_URI);
                break;
            case REGEX:
                rowId = db.insert("regex", null, values);
                notifyChange(Category.CONTENT_URI);
                break;
            case PLUGIN:
                rowId = db.insert("plugin_list", null, values);
                notifyChange(Plugin.CONTENT_URI);
                break;
            case CARD:
                rowId = db.insert("card", null, values);
                notifyChange(Card.CONTENT_URI);
                break;
            case BANNER:
                rowId = db.insert("banner", null, values);
                break;
            default:
                throw new IllegalArgumentException("The uri is not match! uri:" + uri);
        }
        // A -1 row id from any branch is reported to the caller as a null Uri.
        if (rowId != -1) {
            return ContentUris.withAppendedId(uri, rowId);
        } else {
            return null;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        // Each value is inserted on its own. The returned count includes only values that produced
        // a non-null Uri, so rejected bills are silently skipped.
        for (ContentValues value : values) {
            if (insert(uri, value) != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int ret;
        switch (sUriMatcher.match(uri)) {
            case BILL:
            case BILL_AUTO:
            case BILL_SYNC:
                // The bill, auto and sync URIs all delete from the same bill table using the
                // caller's selection.
                ret = db.delete("bill", selection,
                        selectionArgs);
                if (ret > 0) {
                    notifyBillChange();
                }
                break;
            case BILL_SYNC_ID:
            case BILL_AUTO_ID:
            case BILL_ID:
                // Id URIs ignore the caller's selection and arguments and delete by the path id
                // alone.
                ret = db.delete("bill", "_id=?",
                        new String[]{uri.getLastPathSegment()});
                if (ret > 0) {
                    notifyBillChange();
                }
                break;
            case PHOTO:
                ret = db.delete("photo", selection,
                        selectionArgs);
                if (ret > 0) {
                    notifyChange(Photo.CONTENT_URI);
                    notifyChange(Bill.CONTENT_URI);
                }
                break;
            case PHOTO_ID:
                ret = db.delete("photo", "_id=?",
                        new String[]{uri.getLastPathSegment()});
                if (ret > 0) {
                    notifyChange(Photo.CONTENT_URI);
                    notifyChange(Bill.CONTENT_URI);
                }
                break;
            case CATEGORY_ALL:
                ret = db.delete("category",
                        selection, selectionArgs);
                if (ret > 0) {
                    notifyChange(Category.CONTENT_URI);
                    notifyChange(Bill.CONTENT_URI);
                }
                break;
            case CATEGORY_ID:
                ret = db.delete("category", "_id=?",
                        new String[]{uri.getLastPathSegment()});
                if (ret > 0) {
                    notifyChange(Category.CONTENT_URI);
                    notifyChange(Bill.CONTENT_URI);
                }
                break;
            case PLUGIN:
                // Deletes through the plain plugin and banner URIs send no change notification.
                ret = db.delete("plugin_list", selection, selectionArgs);
                break;
            case PLUGIN_ID:
                ret = db.delete("plugin_list", "_id=?",
                        new String[]{uri.getLastPathSegment()});
                // The plugin id delete notifies even when no row was removed, and the card delete
                // does the same.
                notifyChange(Plugin.CONTENT_URI);
                break;
            case CARD:
                ret = db.delete("card", selection, selectionArgs);
                notifyChange(Card.CONTENT_URI);
                break;
            case BANNER:
                ret = db.delete("banner", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("The uri is not match! uri:" + uri);
        }
        return ret;
    }

    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection,
                        String[] selectionArgs) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        int ret;
        switch (sUriMatcher.match(uri)) {
            case BILL:
            case BILL_AUTO:
            case BILL_SYNC:
                ret = db.update("bill", values,
                        selection, selectionArgs);
                if (ret > 0) {
                    notifyBillChange();
                }
                break;
            case BILL_SYNC_ID:
            case BILL_AUTO_ID:
            case BILL_ID:
                ret = db.update("bill", values,
                        "_id=?", new String[]{uri.getLastPathSegment()});
                if (ret > 0) {
                    notifyBillChange();
                }
                break;
            case PHOTO:
                ret = db.update("photo", values,
                        selection, selectionArgs);
                if (ret > 0) {
                    notifyChange(Photo.CONTENT_URI);
                    notifyChange(Bill.CONTENT_URI);
                }
                break;
            case PHOTO_ID:
                ret = db.update("photo", values,
                        "_id=?", new String[]{uri.getLastPathSegment()});
                if (ret > 0) {
                    notifyChange(Photo.CONTENT_URI);
                    notifyChange(Bill.CONTENT_URI);
                }
                break;
            case CATEGORY_ALL:
                ret = db.update("category", values,
                        selection, selectionArgs);
                if (ret > 0) {
                    notifyChange(Category.CONTENT_URI);
                    notifyChange(Bill.CONTENT_URI);
                }
                break;
            case CATEGORY_ID:
                ret = db.update("category", values,
                        "_id=?", new String[]{uri.getLastPathSegment()});
                if (ret > 0) {
                    notifyChange(Category.CONTENT_URI);
                    notifyChange(Bill.CONTENT_URI);
                }
                break;
            case PLUGIN_ID:
                // Unlike the other id URIs, plugin updates match the plugin_id column, not _id.
                ret = db.update("plugin_list", values,
                        "plugin_id=?", new String[]{uri.getLastPathSegment()});
                notifyChange(Plugin.CONTENT_URI);
                break;
            // Id URIs match the path id first, then the caller's selection if any.
            case CARD_ID:
                // Here the id is ANDed with the caller's selection: concatenateWhere gives
                // "(_id=?) AND (selection)". For example, id 5 with args {"x"} binds {"5","x"}.
                ret = db.update("card", values, DatabaseUtils.concatenateWhere("_id=?", selection),
                        insertSelectionArg(selectionArgs, uri.getLastPathSegment()));
                notifyChange(Card.CONTENT_URI);
                break;
            case CARD:
                ret = db.update("card", values, selection, selectionArgs);
                notifyChange(Card.CONTENT_URI);
                break;
            case BANNER_ID:
                ret = db.update("banner", values, DatabaseUtils.concatenateWhere("_id=?", selection),
                        insertSelectionArg(selectionArgs, uri.getLastPathSegment()));
                break;
            case BANNER:
                ret = db.update("banner", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("The uri is not match! uri:" + uri);
        }
        return ret;
    }

    /**
     * Returns a new array with the id first, followed by the caller's arguments. A null array
     * yields just the id; the input array is left unchanged.
     */
    private String[] insertSelectionArg(String[] selectionArgs, String selection) {
        if (selectionArgs == null) {
            return new String[]{selection};
        }
        String[] finalSelectionArgs;
        finalSelectionArgs = new String[selectionArgs.length + 1];
        finalSelectionArgs[0] = selection;
        System.arraycopy(selectionArgs, 0, finalSelectionArgs, 1, selectionArgs.length);

        return finalSelectionArgs;
    }

    protected void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Returns true only when uuid, category_uid, amount, date and type are all non-empty and each
     * passes its format or range check.
     */
    private boolean verifyBillingDataPassed(ContentValues values) {
        if (TextUtils.isEmpty(values.getAsString("uuid"))) {
            return false;
        }
        if (TextUtils.isEmpty(values.getAsString("category_uid"))) {
            return false;
        }
        String amount = values.getAsString("amount");
        String occurTime = values.getAsString("date");
        String type = values.getAsString("type");
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(occurTime) || TextUtils.isEmpty(type))
            return false;

        // matches() requires the whole string to fit one alternative. "7", "12.5", "12." and
        // "0.05" pass; "0", "0.0" and "012" fail. Integer parts are limited to eight digits.
        String amountRegex = "^[1-9]\\d{0,7}\\.\\d*|0\\.\\d*[1-9]\\d*$|[1-9]\\d{0,7}";
        if (!Pattern.compile(amountRegex).matcher(amount).matches()) {
            return false;
        }
        // The type must parse as an integer and be exactly 1 or 2.
        int typeValue = Integer.parseInt(type);
        if (typeValue != 2 && typeValue != 1) {
            return false;
        }

        // Both bounds are exclusive, so a date equal to either limit is rejected.
        long occurTimeValue = Long.parseLong(occurTime);
        if (occurTimeValue > -28800001
                && occurTimeValue < 2524579200000L) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void modifyBillingTime(ContentValues values) {
        // Uses the default time zone. Example: a date at 15:30 becomes 00:00:00.000 of the same
        // local day, and the value is written back into the same ContentValues.
        long time = values.getAsLong("date");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        values.put("date", calendar.getTimeInMillis());
    }

    @Override
    protected String getSyncModelName(Uri uri) {
        // Maps every bill URI to one model name, and photo and category URIs to their own names.
        switch (sUriMatcher.match(uri)) {
            case BILL:
            case BILL_ID:
            case BILL_SYNC:
            case BILL_SYNC_ID:
            case BILL_TOTAL_LIST:
            case BILL_AUTO:
            case BILL_AUTO_ID:
                return "bill";
            case PHOTO:
            case PHOTO_ID:
                return "bill_photo";
            case CATEGORY_ALL:
            case CATEGORY_ID:
                return "bill_category";
            // Plugin, card, banner and unmatched URIs have no model name.
            default:
                return null;
        }
    }

    /**
     * A bill change affects all four bill URIs, including the month total list, because each of
     * them reads bill data.
     */
    private void notifyBillChange() {
        notifyChange(Bill.CONTENT_URI);
        notifyChange(Bill.BILL_SYNC_URI);
        notifyChange(Bill.MONTH_TOTAL_LIST_URI);
        notifyChange(Bill.BILL_AUTO_URI);
    }

    /**
     * Removes photo files through the resolver before wiping the database rows. Afterwards only
     * the bill URI is notified, not the photo, category or other URIs.
     */
    public static void clearAllData(Context context) {

        //删除图片缓存
        WalletPhotoSaveHelper.clearPhotoFiles(context.getContentResolver());

        WalletDatabaseHelper helper = WalletDatabaseHelper.getInstance(context);
        helper.deleteAllData();
        //通知所有注册账本变化的控件
        context.getContentResolver().notifyChange(Bill.CONTENT_URI, null);
    }
}
