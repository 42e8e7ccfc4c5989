/*
 * Static helpers that keep bill photos in step between image files under BitmapUtil folders and
 * rows in the photo content provider. copyPhoto saves a temp image under a fresh file name and
 * returns only the bare file name. That bare name is what insertPhoto and updatePhotoPath store in
 * photo_path. The file deletions rebuild the full path as PHOTO_FOLD_PATH + "/" + name, so the two
 * sides must keep to that convention. deletePhotoByBillId starts from the bill row, reads its
 * photo columns, and removes both the file and the photo row.
 */
package com.meizu.flyme.wallet.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.meizu.flyme.wallet.utils.FileUtils;
import com.meizu.flyme.wallet.utils.LogUtils;

import java.io.File;

public class WalletPhotoSaveHelper {

    protected static String copyPhoto(String tempFileName) {
        String resultFileName = BitmapUtil.getImgFileName(false);
		
		// The local broadcast and the temp cleanup below run after this save whether or not it
		// succeeded.
		BitmapUtil.saveImgFromTempFile(tempFileName, resultFileName);

        LocalBroadcastManager.getInstance(WalletApplication.getInstance().getApplicationContext()).sendBroadcast(new Intent("action_save_phota_image_successfully"));

        // clear temp photo files.
        File ftmpFile = new File(BitmapUtil.TEMP_PHOTO_FOLD_PATH);
        // Deletes the direct children of the temp folder, then the folder itself. A non-empty
        // subfolder is not removed.
        if (ftmpFile.isDirectory()) {
            File[] tmpFiles = ftmpFile.listFiles();
            for (File file : tmpFiles) {
                file.delete();
            }
        }

        ftmpFile.delete();
        // Keeps only the part after the last slash, so "/dir/img.jpg" becomes "img.jpg". A name
        // with no slash is returned whole, because lastIndexOf gives -1.
        return resultFileName.substring(resultFileName.lastIndexOf("/") + 1);
    }

    protected static boolean insertPhoto(ContentResolver cr, String photoUUID, String billUUID, String photoName) {
        ContentValues values = new ContentValues();
        values.put("photo_path", photoName);
        values.put("uuid", photoUUID);
        values.put("bill_uuid", billUUID);
        // Reports success as the provider returning a non-null row URI.
        return cr.insert(WalletContract.Photo.CONTENT_URI, values) != null;
    }

    /**
     * 删除bill时，需要删除附属的photo，photo有可能是通过billUuid，住哟啊是通过billId
     *
     * @param cr
     * @param billId
     */
    protected static void deletePhotoByBillId(ContentResolver cr, long billId) {
        Cursor cursor = null;
        try {
            // Queries the single bill row by its id and reads its photo id, photo uuid and photo
            // file name.
            cursor = cr.query(ContentUris.withAppendedId(WalletContract.Bill.CONTENT_URI, billId),
                    new String[]{"photo_id", "photo_uid", "photo_path"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long photoId = cursor.getLong(0);
                String photoUuid = cursor.getString(1);
                String photoPath = cursor.getString(2);
                // Nothing is deleted unless the bill has a photo uuid. The file goes first, then
                // the photo row is removed by photo_id, and a zero delete count is only logged.
                if (!TextUtils.isEmpty(photoUuid)) {
                    LogUtils.e("delete photo by bill:" + photoUuid);
                    //需要删除本地文件
                    if (!TextUtils.isEmpty(photoPath)) {
                        FileUtils.deleteFile(BitmapUtil.PHOTO_FOLD_PATH + "/" + photoPath);
                    }
                    int delResult = cr.delete(ContentUris.withAppendedId(WalletContract.Photo.CONTENT_URI, photoId), null, null);
                    if (delResult <= 0) {
                        LogUtils.e("delete photo by id failed:" + photoId);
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
     * Deletes every photo row with this uuid. A null or empty uuid does nothing, and the image
     * file is left on disk.
     */
    protected static void deletePhoto(ContentResolver cr, String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            int count = cr.delete(WalletContract.Photo.CONTENT_URI,
                    "uuid" + "=?",
                    new String[]{uuid});
            if (count <= 0) {
                LogUtils.e("delete photo failed:" + uuid);
            }
        }
    }

    protected static void updatePhotoPath(ContentResolver resolver, String uuid, String newPath) {
        // The update runs only when both newPath and uuid are non-empty. Otherwise the call is
        // silently ignored.
        if (!(TextUtils.isEmpty(newPath) || TextUtils.isEmpty(uuid))) {
            ContentValues values = new ContentValues();
            values.put("photo_path", newPath);
            int result = resolver.update(WalletContract.Photo.CONTENT_URI,
                    values,
                    "uuid" + "=?", new String[]{uuid});
            if (result <= 0) {
                LogUtils.e("update photo failed:" + newPath + "," + uuid);
            }
        }
    }

    /**
     * Deletes the image file of every photo row but leaves the rows in place. Any exception is
     * printed, and the loop stops at that row.
     */
    public static void clearPhotoFiles(final ContentResolver contentResolver) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(WalletContract.Photo.CONTENT_URI,
                    new String[]{"photo_path"},
                    null,
                    null,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(0);
                    if (!TextUtils.isEmpty(path)) {
                        FileUtils.deleteFile(BitmapUtil.PHOTO_FOLD_PATH + "/" + path);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
