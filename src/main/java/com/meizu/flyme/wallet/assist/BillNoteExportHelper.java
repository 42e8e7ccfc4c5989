/*
 * Reads every bill row from the content provider, newest first, and turns each row into an
 * ExportBillEntity for export. getAllBillNotes owns and closes the cursor, and getBillByCursor
 * maps the row it is positioned on, by column index. Those indices must match the order of
 * BillLoader.PROJECTION. A null context or a null cursor yields an empty list.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.model.ExportBillEntity;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.meizu.flyme.wallet.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class BillNoteExportHelper {
    public static List<ExportBillEntity> getAllBillNotes(Context context) {
        List<ExportBillEntity> billList = new ArrayList<>();
        if (context == null) return billList;
        // Rows are ordered by date and then by sort_order, both descending, so entries on the same
        // date keep their stored order, highest first.
        Cursor cursor = context.getContentResolver().query(WalletContract.Bill.CONTENT_URI, BillLoader.PROJECTION,
                null, null, "date DESC, sort_order DESC");
        if (cursor != null) {
            try {
                ExportBillEntity billNote;
                while (cursor.moveToNext()) {
                    billNote = getBillByCursor(cursor);
                    if (billNote != null) {
                        billList.add(billNote);
                    }
                }
            } finally {
                // Closed in finally, so a parse failure in getBillByCursor still releases the
                // cursor before the exception propagates.
                if (cursor != null) cursor.close();
            }
        }
        return billList;
    }

    /**
     * Returns null only for a null cursor. A non-numeric type, amount or time column throws
     * NumberFormatException, which ends the whole export.
     */
    public static ExportBillEntity getBillByCursor(Cursor cursor) {
        ExportBillEntity billNote = null;
        if (cursor != null) {
            billNote = new ExportBillEntity();
            // Stored type 1 maps to export type 0; every other stored value maps to 1.
            int billType = Integer.parseInt(cursor.getString(7));
            if (billType == 1) {
                billNote.type = 0;
            } else {
                billNote.type = 1;
            }
            billNote.amount = Double.parseDouble(cursor.getString(5));
            billNote.category = cursor.getString(0);
            billNote.time = Long.parseLong(cursor.getString(4));
            billNote.memo = cursor.getString(6);
            String photoPath = cursor.getString(9);
            if (!TextUtils.isEmpty(photoPath)) {
                // Only the file name is stored in the row; it is joined onto the photo folder to
                // form the full path.
                billNote.photoPath = BitmapUtil.PHOTO_FOLD_PATH + "/" + photoPath;
            }
            String category = cursor.getString(1);
            // system categories store a string resource name
            boolean isSystem = cursor.getInt(2) == 1;
            if (isSystem) {
                // The stored name is resolved to the localized string, so the export shows the
                // display text rather than the resource key.
                billNote.category = SysUtils.getStringResByName(category);
            } else {
                billNote.category = category;
            }
        }
        return billNote;
    }

}
