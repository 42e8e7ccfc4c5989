/*
 * Queries category rows by name, and for one category owned by an activity, it confirms deletion
 * and moves that category's bills. Both changes are handed to WalletSaveService as intents.
 * moveBill loads the category's bills through a loader, and onLoadFinished turns them into a batch
 * update.
 */
package com.meizu.flyme.wallet.utils;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.dialog.DialogUtils;
import com.meizu.flyme.wallet.entry.BillEntry;
import com.meizu.flyme.wallet.entry.CategoryEntry;
import com.meizu.flyme.wallet.loader.BillLoader;
import com.meizu.flyme.wallet.loader.CategoryLoader;
import com.meizu.flyme.wallet.mz.R;
import com.meizu.flyme.wallet.service.WalletSaveService;

import java.util.ArrayList;

public class BillCategoryHelper implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id; restarting it under the same id replaces any earlier load.
     */
    private static final int LOADER_BILL = 1000;
    private Activity mCtx;
    private CategoryEntry mEntry;

    public BillCategoryHelper(Activity ctx, CategoryEntry entry) {
        mCtx = ctx;
        mEntry = entry;
    }

    /**
     * Returns the uuid of the first matching row, or null when there is no match, no cursor or an
     * exception; the cursor is closed in every case.
     */
    public static String getCategoryUuidByCategoryName(Context context, String cateName) {
        Uri uri = WalletContract.Category.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"uuid"}, "category =?", new String[]{cateName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the icon column of the first match, and an empty string when nothing matches or the
     * query throws.
     */
    public static String getCategoryIconByName(Context context, String cateName) {
        Uri uri = WalletContract.Category.CONTENT_URI;
        Cursor cursor = null;
        String iconName = "";
        try {
            cursor = context.getContentResolver().query(uri, CategoryLoader.PROJECTION, "category =?", new String[]{cateName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                iconName = cursor.getString(cursor.getColumnIndex("icon"));
            }
            return iconName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return iconName;
    }

    /**
     * The title names the category's type; item 0 deletes and item 1 cancels.
     */
    public void deleteCategory(final OnCategoryConfirmDelete listener) {
        String title = mCtx.getString(R.string.category_delete_dialog_tip,
                mCtx.getString(SysUtils.getCateTypeDescResId(mEntry.type, true)));
        CharSequence[] items = new CharSequence[]{
                mCtx.getString(R.string.delete_category),
                mCtx.getString(android.R.string.cancel)};
        DialogUtils.showBottomListDialog(mCtx, title, items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first item starts deletion, but the listener hears about either
                        // choice, with true only for delete.
                        if (which == 0) {
                            ArrayList<Long> ids = new ArrayList<>(1);
                            ids.add(Long.valueOf(mEntry.id));
                            // The activity's class and the action string go into the intent along
                            // with the single id.
                            Intent intent = WalletSaveService.createDeleteCategoryIntent(mCtx, ids, mCtx.getClass(), "com.meizu.flyme.wallet.ACTION_DELETE_CATEGORY");
                            mCtx.startService(intent);
                        }
                        if (listener != null) {
                            listener.onConfirmDelete(which == 0);
                        }
                    }
                });
    }

    /**
     * restartLoader runs a new query on every call, so onLoadFinished fires again and the move is
     * resent.
     */
    public void moveBill() {
        mCtx.getLoaderManager().restartLoader(LOADER_BILL, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Loads the bills of the category mEntry.id; the id and arguments passed in are ignored.
        return new BillLoader(mCtx, mEntry.id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (null == cursor) {
            return;
        }
        final ArrayList<BillEntry> billEntries = BillLoader.getBillsByCursor(cursor, false);
        final ArrayList<Long> ids = new ArrayList<>();
        final ArrayList<ContentValues> values = new ArrayList<>();
        // An empty result starts no service.
        if (!billEntries.isEmpty()) {
            for (BillEntry entry : billEntries) {
                ContentValues contentValues = new ContentValues();
                // Every bill gets category_id from mEntry.type, and its other fields are copied
                // unchanged; ids and values share indexes, so the service pairs them by position.
                contentValues.put("category_id", mEntry.type);
                contentValues.put("date", entry.date);
                contentValues.put("amount", entry.amount);
                contentValues.put("description", entry.description);
                contentValues.put("type", entry.type);
                ids.add(entry.billId);
                values.add(contentValues);
            }
            Intent intent = WalletSaveService.createUpdateBillIntent(mCtx, ids, values, mCtx.getClass(), "com.meizu.flyme.wallet.ACTION_EDIT_BATCH_BILL");
            mCtx.startService(intent);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * Reports whether the user chose to delete.
     */
    public interface OnCategoryConfirmDelete {
        void onConfirmDelete(boolean result);
    }
}
