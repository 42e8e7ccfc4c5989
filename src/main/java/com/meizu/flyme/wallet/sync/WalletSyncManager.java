/*
 * Wires the wallet's bills, bill photos and categories into the sync SDK and offers static start,
 * stop, clear and auto-sync controls. init must run first: it registers with SyncManager, declares
 * three sync models, applies auto-sync and Wi-Fi-only settings, then hands the SDK a listener,
 * account, host, adapter, delete and file callbacks. Those callbacks share state through
 * WalletSyncRecord (syncing flag, last result, last uid, user-exception flag) and report progress
 * to WalletSyncStatusTracker. Photo files live under BitmapUtil.PHOTO_FOLD_PATH, and each file
 * callback passes its resolved path through isInPhotoFolder before reading, writing, hashing or
 * deleting.
 */
package com.meizu.flyme.wallet.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.wallet.WalletApplication;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.flyme.wallet.utils.BitmapUtil;
import com.meizu.open.pay.sdk.helper.Md5Helper;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.SyncModel;
import com.meizu.syncsdk.SyncModel.SyncColumn;
import com.meizu.syncsdk.SyncModel.Type;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.interfaces.IAccountManager;
import com.meizu.syncsdk.interfaces.IConfirmDeleteManager;
import com.meizu.syncsdk.interfaces.IFileSyncManager;
import com.meizu.syncsdk.interfaces.IHostManager;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;
import com.meizu.syncsdk.interfaces.ISyncListener;
import com.meizu.syncsdk.util.SqlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WalletSyncManager {

    /**
     * Model names handed to SyncModel; the SDK passes them back as modelName in the callbacks.
     */
    public static final String MODEL_NAME_CATEGORY = "bill_category";
    public static final String MODEL_NAME_BILL = "bill";
    public static final String MODEL_NAME_PHOTO = "bill_photo";

    /**
     * Returned by getHost for every model.
     */
    private static final String SYNC_HOST = "othersync.example";
    /**
     * 10 * 60 * 1000 = 600000 ms, i.e. ten minutes between automatic syncs.
     */
    private static final long AUTO_SYNC_INTERVAL = 10 * 60 * 1000;

    private static final String TAG = "WalletSyncManager";

    /**
     * Passed to syncModelInit together with the model definitions below.
     */
    private static final int SYNC_MODEL_VERSION = 6;

    private WalletSyncManager() {
    }

    /**
     * If register throws, init returns at once, so no models, settings or callbacks are installed.
     * A failure in initSyncMode, by contrast, is only logged and setup continues.
     */
    public static void init(Context context) {
        log("init sync manager");
        try {
            SyncManager.get().register(context);
        } catch (Exception e) {
            log("Sync manager register fail.");
            e.printStackTrace();
            return;
        }

        checkSyncUserStatus();

        try {
            initSyncMode();
        } catch (SyncException e) {
            log("init sync mode failed!");
            e.printStackTrace();
        }

        // Auto sync is turned on only when no user exception is recorded and the stored auto-sync
        // preference is true.
        setAutoSync(!WalletSyncRecord.get().isSyncUserException()
                && WalletSyncRecord.get().getAutoSync());
        SyncManager.get().setOnlyWifiSync(true);

        initSyncManager();
    }

    /**
     * Only logs. A user change is checked first, so a logout is logged only when no change is
     * recorded.
     */
    private static void checkSyncUserStatus() {
        if (WalletSyncRecord.get().isSyncUserChange()) {
            log("mark sync user exception while user change!");
        } else {
            if (WalletSyncRecord.get().isSyncUserLogout()) {
                log("mark sync user exception while user logout");
            }
        }
    }


    /**
     * Declares three models. Each one maps the SDK's UUID and SYNC_STATUS ids to the "uuid" and
     * "dirty" columns and lists the plain SYNC columns that travel with a record.
     */
    private static void initSyncMode() throws SyncException {
        SyncModel photoSyncMode = new SyncModel(MODEL_NAME_PHOTO, Type.FILE,
                WalletContract.Photo.CONTENT_URI.toString());
        photoSyncMode.addSyncColumn(new SyncColumn(SyncColumn.Id.UUID, "uuid"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC_STATUS, "dirty"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "bill_uuid"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "version"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "photo_path"));

        // FILE_PARENT marks bills as owners of file records; the photo model attached below is
        // their FILE child.
        SyncModel billSyncModel = new SyncModel(MODEL_NAME_BILL, Type.FILE_PARENT,
                WalletContract.Bill.BILL_SYNC_URI.toString());
        billSyncModel.addSyncColumn(new SyncColumn(SyncColumn.Id.UUID, "uuid"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC_STATUS, "dirty"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "version"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "description"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "amount"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "photo_uid"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "date"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "type"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "category_uid"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "source_name"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "sort_order"));

        //add photo sync to bill sync
        billSyncModel.addAttachSyncModel(photoSyncMode);

        SyncModel categorySyncModel = new SyncModel(MODEL_NAME_CATEGORY, Type.NORMAL,
                WalletContract.Category.CONTENT_URI.toString());
        categorySyncModel.addSyncColumn(new SyncColumn(SyncColumn.Id.UUID, "uuid"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC_STATUS, "dirty"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "version"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "category"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "label"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "type"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "read_only"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "visibility"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "icon"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "position"))
                .addSyncColumn(new SyncColumn(SyncColumn.Id.SYNC, "color"));

        // Registration order is category, bill, photo.
        SyncManager.get().syncModelInit(SYNC_MODEL_VERSION)
                .addSyncModel(categorySyncModel)
                .addSyncModel(billSyncModel)
                .addSyncModel(photoSyncMode);
    }

    private static void initSyncManager() {
        final ISyncListener listener = new ISyncListener() {
            @Override
            public void onBeforeSync() {
                log("onBeforeSync");
                // The syncing flag is raised both before the whole sync and at each model start.
                // Either onSyncException or onAfterSync lowers it.
                WalletSyncRecord.get().setSyncing(true);
                WalletSyncStatusTracker.notifyStart();
            }

            @Override
            public void onModelSyncStart(String modelName) {
                log("onModelSyncStart:" + modelName);
                WalletSyncRecord.get().setSyncing(true);
            }

            @Override
            public void onSyncException(SyncException... exceptions) {
                log("onSyncException!");

                // Set if any exception in the array has CODE_DEVICES_CONFLICT. Every exception's
                // stack trace is printed either way.
                boolean isDeviceConfict = false;
                if (exceptions != null && exceptions.length > 0) {
                    for (SyncException e : exceptions) {
                        if (e.getCode() == SyncException.Code.CODE_DEVICES_CONFLICT) {
                            log("device conflict");
                            isDeviceConfict = true;
                        }
                        e.printStackTrace();
                    }
                }
                WalletSyncRecord.get().setSyncing(false);
                // A failed result is stored with the conflict flag, e.g. a single devices-conflict
                // exception gives (false, true).
                WalletSyncRecord.get().setLastSyncResult(false, isDeviceConfict);
                WalletSyncStatusTracker.notifyError();
            }

            @Override
            public void onAfterSync() {
                log("onAfterSync");
                WalletSyncRecord.get().setSyncing(false);
                WalletSyncRecord.get().setLastSyncResult(true, false);
                WalletSyncStatusTracker.notifySuccess();
            }
        };

        IAccountManager accountManager = new IAccountManager() {
            @Override
            public String getUid() {
                // Returns null while a user exception is recorded or when no account is found.
                // Otherwise the account name is also stored as the last uid before being returned.
                if (!WalletSyncRecord.get().isSyncUserException()) {
                    log("getUid");
                    Account account = AccountAssist.getMzAccount(WalletApplication.getInstance().getContext());
                    if (account != null) {
                        WalletSyncRecord.get().setLastUid(account.name);
                        return account.name;
                    }
                } else {
                    log("getUid while user exception!");
                }

                return null;
            }

            @Override
            public String getToken(boolean forceRefresh) {
                // Token lookup is blocked by the same user-exception flag as getUid, giving null
                // in that case.
                if (!WalletSyncRecord.get().isSyncUserException()) {
                    log("getToken:" + forceRefresh);
                    return AccountAssist.getTokenSync(WalletApplication.getInstance().getContext(), forceRefresh);
                } else {
                    log("getToken while user exception!");
                    return null;
                }
            }
        };

        IHostManager hostManager = new IHostManager() {
            @Override
            public String getHost(String modelName) {
                log("getHost:" + modelName);
                return SYNC_HOST;
            }
        };

        ISyncDataAdapterFactory syncDataAdapterFactory = new WalletSyncAdapterFactory();
        IConfirmDeleteManager confirmDeleteManager = new WalletConfirmDeleteManager();

        IFileSyncManager fileSyncManager = new IFileSyncManager() {
            @Override
            public void onDeleteAttachFiles(String modelName, List<String> attachUuids) {
                log("onDeleteAttachFiles:" + attachUuids.toString());
                // Returning early on an empty list avoids building and running an IN query with no
                // values.
                if (attachUuids.isEmpty()) {
                    return;
                }
                // SqlUtil.getSqlForList turns the uuids into the IN list, and the query fetches
                // only photo_path. Only files on disk are deleted here; provider rows are not
                // touched.
                String condition = "uuid" + " in "
                        + SqlUtil.getSqlForList(attachUuids);
                Cursor cursor = WalletApplication.getInstance().getContentResolver()
                        .query(WalletContract.Photo.CONTENT_URI,
                                new String[]{"photo_path"},
                                condition, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                String photoPath = cursor.getString(0);
                                File photo = new File(BitmapUtil.PHOTO_FOLD_PATH + "/" + photoPath);
                                // A path that resolves outside the photo folder, or a file that
                                // does not exist, is skipped without error.
                                if (isInPhotoFolder(photo) && photo.exists()) {
                                    photo.delete();
                                }
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            @Override
            public void onFileOutputStream(String modelName, SyncItem item, InputStream inputStream) throws IOException {
                log("onFileOutputStream:" + item.getData("photo_path"));
                File photo = new File(BitmapUtil.PHOTO_FOLD_PATH + "/" + item.getData("photo_path"));
                if (!isInPhotoFolder(photo)) {
                    inputStream.close();
                    throw new IOException("photo path outside photo folder: " + item.getData("photo_path"));
                }
                try {
                    // The nested finally blocks close the output file first and then the input
                    // stream, even when read or write throws.
                    FileOutputStream fileOutputStream = new FileOutputStream(photo);
                    try {
                        int data;
                        // Copies one byte per read/write call until read returns -1.
                        while ((data = inputStream.read()) != -1) {
                            fileOutputStream.write(data);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputStream.close();
                }

                log("onFileOutputStream success:" + photo.getAbsolutePath() + "," + photo.length());
            }

            @Override
            public File getFile(String modelName, SyncItem item) throws IOException {
                String photoPath = item.getData("photo_path");
                log("getFile:" + photoPath);

                // An empty or null photo_path gives null. A path resolving outside the folder
                // throws instead of returning a File.
                if (!TextUtils.isEmpty(photoPath)) {
                    File photo = new File(BitmapUtil.PHOTO_FOLD_PATH + "/" + photoPath);
                    if (!isInPhotoFolder(photo)) {
                        throw new IOException("photo path outside photo folder: " + photoPath);
                    }
                    return photo;
                } else {
                    return null;
                }

            }

            @Override
            public String getFileParentUUID(String modelName, SyncItem item) {
                // The parent is the first bill whose photo_uid equals this item's uuid.
                log("getFileParentUUID:" + item.getUUID());
                //find the bill using this photo

                ContentResolver resolver = WalletApplication.getInstance().getContext().getContentResolver();
                Cursor cursor = resolver.query(WalletContract.Bill.CONTENT_URI,
                        new String[]{"uuid"},
                        "photo_uid" + "=?",
                        new String[]{item.getUUID()}, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            String parentUid = cursor.getString(0);
                            return parentUid;
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // Reached when the cursor is null or no bill references the photo; the item's own
                // bill_uuid is then used.
                return item.getData("bill_uuid");
            }

            @Override
            public String getFileMd5(String modelName, SyncItem item) {
                String photoPath = item.getData("photo_path");
                log("getFileMd5:" + photoPath);
                if (!TextUtils.isEmpty(photoPath)) {
                    File file = new File(BitmapUtil.PHOTO_FOLD_PATH + "/" + photoPath);
                    if (!isInPhotoFolder(file)) {
                        log("getFileMd5 path outside photo folder:" + photoPath);
                    } else if (file.exists()) {
                        return Md5Helper.md5sum(file.getAbsolutePath());
                    } else {
                        log("getFileMd5 file not exists:" + photoPath);
                    }
                }
                return null;
            }

            @Override
            public List<String> getFileUUIDList(String modelName, String parentUid, boolean status) {
                log("getFileUUIDList:" + status + "," + parentUid);

                ContentResolver resolver = WalletApplication.getInstance().getContext().getContentResolver();
                List<String> fileUidList = new ArrayList<>();
                //the photo referenced by the bill itself
                String photoUid = null;
                Cursor cursor = resolver.query(WalletContract.Bill.CONTENT_URI,
                        new String[]{"photo_uid"},
                        "uuid" + "=?",
                        new String[]{parentUid}, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            photoUid = cursor.getString(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // A bill with no photo_uid adds nothing here. If status is false, the list then
                // stays empty.
                if (!TextUtils.isEmpty(photoUid)) {
                    fileUidList.add(photoUid);
                }

                if (status) {
                    cursor = resolver.query(WalletContract.Photo.CONTENT_URI,
                            new String[]{"uuid"},
                            "bill_uuid" + "=?",
                            new String[]{parentUid}, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                do {
                                    String uuid = cursor.getString(0);
                                    // The bill's own photo is skipped to avoid a duplicate. For
                                    // example, photo_uid "p1" with photo rows p1 and p2 gives [p1,
                                    // p2].
                                    if (!TextUtils.isEmpty(uuid) && !uuid.equals(photoUid)) {                                        fileUidList.add(uuid);
                                    }
                                } while (cursor.moveToNext());
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }

                return fileUidList;
            }
        };

        // Hands all six callbacks to the SDK in one call. This runs after the models and settings
        // above are in place.
        SyncManager.get().init(listener, accountManager, hostManager,
                syncDataAdapterFactory, confirmDeleteManager, fileSyncManager);
    }

    public static void startSync() {
        try {
            log("startSync");
            // A SyncException from start is logged and swallowed, so callers get no failure
            // signal.
            SyncManager.get().start();
        } catch (SyncException e) {
            log("start sync failed!");
            e.printStackTrace();
        }
    }

    public static void stopSync() {
        log("stopSync");
        SyncManager.get().stop();
    }

    public static void clearSyncData() {
        log("clearSyncData");
        SyncManager.get().clearSDKDatas();
    }

    /**
     * The ten-minute interval is reapplied on every call, whether auto sync is being turned on or
     * off.
     */
    public static void setAutoSync(boolean autoSync) {
        log("set auto sync:" + autoSync);
        SyncManager.get().setAutoSync(autoSync);
        SyncManager.get().setAutoSyncDisTime(AUTO_SYNC_INTERVAL);
    }

    private static void log(String msg) {
        // Every message goes out at error level; appending "" turns a null msg into "null".
        Log.e(TAG, msg + "");
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator suffix makes a base of /d/photos reject /d/photos2/x while accepting
     * /d/photos/x. If either path cannot be resolved, the file counts as outside.
     */
    private static boolean isInPhotoFolder(File file) {
        try {
            String basePath = new File(BitmapUtil.PHOTO_FOLD_PATH).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static void registerSyncContentObserver() {
        log("registerSyncContentObserver");
        try {
            // Any exception from observer registration is logged and swallowed.
            // unregisterContentObserver below has no such guard.
            SyncManager.get().initRegisterContentObserver();
        } catch (Exception e) {
            log("register sync content observer fail：" + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void unregisterContentObserver() {
        log("unregisterContentObserver");
        SyncManager.get().unRegisterContentObserver();
    }
}
