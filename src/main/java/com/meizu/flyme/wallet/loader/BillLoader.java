/*
 * Builds Android CursorLoaders over the bill table and turns their cursors into BillEntry lists.
 * Each constructor sets the URI and the shared PROJECTION. Two of them also add a parameterised
 * selection and a newest-first sort. The static getBillsByCursor methods then read each row
 * through the INDEX_ constants, which must stay aligned with the order of PROJECTION.
 */
package com.meizu.flyme.wallet.loader;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.text.TextUtils;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.utils.SysUtils;
import com.meizu.flyme.wallet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class BillLoader extends CursorLoader {

    /**
     * Positions into PROJECTION. Each constant must equal the index of its column name in that
     * array, or rows are read from the wrong columns.
     */
    public static final int INDEX_CATEGORY = 0;
    public static final int INDEX_LABEL = 1;
    public static final int INDEX_READ_ONLY = 2;

    public static final int INDEX_ID = 3;
    public static final int INDEX_DATE = 4;
    /**
     * Reads the column named "amount", at position 5 of PROJECTION.
     */
    public static final int INDEX_COST = 5;
    public static final int INDEX_DESCRIPTION = 6;
    public static final int INDEX_TYPE = 7;
    public static final int INDEX_CATEGORY_ID = 8;
    public static final int INDEX_PHOTO_PATH = 9;

    public static final String[] PROJECTION = new String[]{
            "category",
            "label",
            "read_only",
            "_id",
            "date",
            "amount",
            "description",
            "type",
            "category_id",
            "photo_path"
    };

    /**
     * Selects bills whose date lies between startMills and endMills, both ends included. The
     * bounds are passed as bind arguments in the same order as the two placeholders.
     */
    public BillLoader(Context context, String startMills, String endMills) {
        super(context);
        setUri(WalletContract.Bill.CONTENT_URI);
        setProjection(PROJECTION);
        StringBuffer sb = new StringBuffer();
        List<String> arguments = new ArrayList<>();
        sb.append("date").append(">=?")
                .append(" AND ")
                .append("date").append("<=?");
        arguments.add(startMills);
        arguments.add(endMills);
        setSelection(sb.toString());
        // Newest date first; sort_order orders bills that share the same date.
        setSortOrder("date DESC, sort_order DESC");
        setSelectionArgs(arguments.toArray(new String[arguments.size()]));
    }

    /**
     * Selects every bill of the given category id, ordered the same way as the date-range
     * constructor.
     */
    public BillLoader(Context context, String id) {
        super(context);
        setUri(WalletContract.Bill.CONTENT_URI);
        setProjection(PROJECTION);
        StringBuffer sb = new StringBuffer();
        List<String> arguments = new ArrayList<>();
        sb.append("category_id").append("=?");
        arguments.add(id);
        setSelection(sb.toString());
        setSortOrder("date DESC, sort_order DESC");
        setSelectionArgs(arguments.toArray(new String[arguments.size()]));
    }

    /**
     * Loads a single bill by appending the id to the content URI, with no selection or sort order.
     */
    public BillLoader(Context context, long id) {
        super(context);
        setUri(ContentUris.withAppendedId(WalletContract.Bill.CONTENT_URI, id));
        setProjection(PROJECTION);
    }

    public static ArrayList<BillEntry> getBillsByCursor(Cursor cursor) {
        return getBillsByCursor(cursor, true);
    }

    /**
     * Walks the cursor from its current position to the end and builds one BillEntry per row; a
     * null cursor gives an empty list. A row whose amount is empty or the text "null" is skipped
     * only after its fields are parsed, so a bad id, category_id or type still throws for it.
     */
    public static ArrayList<BillEntry> getBillsByCursor(Cursor cursor, boolean shortDate) {
        ArrayList<BillEntry> datas = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            BillEntry item = new BillEntry();
            item.billId = Long.parseLong(cursor.getString(INDEX_ID));
            item.categoryId = Long.parseLong(cursor.getString(INDEX_CATEGORY_ID));
            item.category = cursor.getString(INDEX_CATEGORY);
            item.label = cursor.getString(INDEX_LABEL);
            item.date = cursor.getString(INDEX_DATE);
            item.amount = cursor.getString(INDEX_COST);
            item.description = cursor.getString(INDEX_DESCRIPTION);
            item.type = Integer.parseInt(cursor.getString(INDEX_TYPE));
            item.photoPath = cursor.getString(INDEX_PHOTO_PATH);
            // For a read-only category, the stored label is used as a resource name and replaced
            // by the string SysUtils resolves for it.
            item.categoryReadonly = cursor.getInt(INDEX_READ_ONLY) == 1;
            if (item.categoryReadonly) {
                item.label = SysUtils.getStringResByName(item.label);
            }
            // The millisecond date is formatted by TimeUtils and cut to its first ten characters.
            // The substring throws if the formatted text is shorter than ten characters.
            if (shortDate) {
                item.date = TimeUtils.getDateByMillis(item.date);
                item.date = item.date.substring(0, 10);
            }
            if ("null".equals(item.amount) || TextUtils.isEmpty(item.amount)) {
                continue;
            }
            datas.add(item);
        }
        return datas;
    }
}
