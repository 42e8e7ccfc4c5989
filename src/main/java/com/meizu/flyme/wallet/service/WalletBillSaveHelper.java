/*
 * Inserts, updates and deletes bill rows through a ContentResolver, and moves bills between
 * categories. Each write works on a copy of the caller's values, swaps a category row id for that
 * category's uuid through resolveCategory, and for a photo path copies the image, adds a photo row
 * tied to the bill's uuid and stores the photo row's uuid on the bill. A bill's photo rows are
 * removed before its photo is replaced or the bill is deleted.
 */
package com.meizu.flyme.wallet.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.util.UUID;

/**
 * Writes bills. The screens hand in "category_id" (a category row id) and "photo_path" (a picked
 * image, or "" to drop the photo); the bill table keeps "category_uid" and "photo_uid", so both are
 * turned into those here. The provider marks rows for sync.
 */
public class WalletBillSaveHelper {

    public static Uri insertBill(ContentResolver cr, ContentValues values) {
        // A copy, so the keys removed and added below leave the caller's values as they were.
        ContentValues v = new ContentValues(values);
        String uuid = v.getAsString("uuid");
        // The bill needs its uuid before the insert, because savePhoto links the photo row to it.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            v.put("uuid", uuid);
        }
        resolveCategory(cr, v);
        String photoPath = v.getAsString("photo_path");
        // Not a bill column, so it is removed even when empty.
        v.remove("photo_path");
        if (!TextUtils.isEmpty(photoPath)) {
            v.put("photo_uid", savePhoto(cr, photoPath, uuid));
        }
        return cr.insert(WalletContract.Bill.CONTENT_URI, v);
    }

    /** Returns the bill's uri, or null when no row was changed. */
    public static Uri updateBill(ContentResolver cr, long billId, ContentValues values) {
        Uri uri = ContentUris.withAppendedId(WalletContract.Bill.CONTENT_URI, billId);
        ContentValues v = new ContentValues(values);
        resolveCategory(cr, v);
        // Only a given photo path touches the photo: the old photo is dropped, then an empty path
        // stores "" as photo_uid and any other path a new photo under the bill's stored uuid.
        if (v.containsKey("photo_path")) {
            String photoPath = v.getAsString("photo_path");
            v.remove("photo_path");
            WalletPhotoSaveHelper.deletePhotoByBillId(cr, billId);
            v.put("photo_uid", TextUtils.isEmpty(photoPath) ? "" : savePhoto(cr, photoPath, getBillUuid(cr, uri)));
        }
        // cr.update returns the count of changed rows; 0, e.g. for an id with no row, gives null.
        return cr.update(uri, v, null, null) > 0 ? uri : null;
    }

    /** Deletes the bill and its photo. */
    public static int deleteBill(ContentResolver cr, long billId) {
        WalletPhotoSaveHelper.deletePhotoByBillId(cr, billId);
        return cr.delete(ContentUris.withAppendedId(WalletContract.Bill.CONTENT_URI, billId), null, null);
    }

    /** Moves every bill of the category named {@code category} to the category row {@code newCategoryId}. */
    public static int updateBillCategory(ContentResolver cr, String category, String newCategoryId) {
        // The old category is found by name and the new one by row id; bills point at categories
        // by uuid, so both become uuids first, and a miss on either moves nothing.
        String oldUuid = getCategoryUuid(cr, "category=?", category);
        String newUuid = WalletCategorySaveHelper.getCategoryUuidByCategoryId(cr, newCategoryId);
        if (TextUtils.isEmpty(oldUuid) || TextUtils.isEmpty(newUuid)) {
            LogUtils.e("update bill category failed:" + category + "->" + newCategoryId);
            return 0;
        }
        ContentValues v = new ContentValues();
        v.put(WalletContract.Bill.CATEGORY_UUID, newUuid);
        return cr.update(WalletContract.Bill.CONTENT_URI, v, WalletContract.Bill.CATEGORY_UUID + "=?", new String[]{oldUuid});
    }

    private static void resolveCategory(ContentResolver cr, ContentValues v) {
        if (!v.containsKey(WalletContract.Bill.EXT_CATEGORY_ID)) {
            return;
        }
        // getAsLong gives null when the value can't be read as a number; then, or when the id has
        // no row (say id 7 with no category 7), the default category's uuid is used.
        Long categoryId = v.getAsLong(WalletContract.Bill.EXT_CATEGORY_ID);
        v.remove(WalletContract.Bill.EXT_CATEGORY_ID);
        String uuid = categoryId == null ? null
                : WalletCategorySaveHelper.getCategoryUuidByCategoryId(cr, String.valueOf(categoryId));
        if (TextUtils.isEmpty(uuid)) {
            uuid = WalletCategorySaveHelper.getDefaultCategoryUuid(cr);
        }
        // If even the default is missing, no category uuid is written at all.
        if (!TextUtils.isEmpty(uuid)) {
            v.put(WalletContract.Bill.CATEGORY_UUID, uuid);
        }
    }

    private static String savePhoto(ContentResolver cr, String photoPath, String billUuid) {
        String photoUuid = WalletContract.Photo.newUuid();
        String name = WalletPhotoSaveHelper.copyPhoto(photoPath);
        // An empty uid means the photo row could not be added.
        return WalletPhotoSaveHelper.insertPhoto(cr, photoUuid, billUuid, name) ? photoUuid : "";
    }

    private static String getBillUuid(ContentResolver cr, Uri billUri) {
        try (Cursor cursor = cr.query(billUri, new String[]{"uuid"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static String getCategoryUuid(ContentResolver cr, String selection, String arg) {
        try (Cursor cursor = cr.query(WalletContract.Category.CONTENT_URI, new String[]{"uuid"}, selection, new String[]{arg}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
