/*
 * Runs the file part of one model's sync in four steps, which callers invoke in order. fileSync
 * exchanges pages of local records with the server and sorts them into upload, ignore and download
 * lists. upLoadFiles sends the upload list and reports the results to the reader. downLoadFiles
 * deletes, skips or downloads each server file by MD5, then hands the records to the writer.
 * fileResult reports failures and saves anchors only after a clean run. The lists and the failure
 * count live on the instance and are never cleared, and setRunning(false) makes the next checkQuit
 * abort.
 */
package com.meizu.syncsdk.logic;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncManager;
import com.meizu.syncsdk.SyncModel;
import com.meizu.syncsdk.bean.SyncFileItem;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;
import com.meizu.syncsdk.model.SyncStatus;
import com.meizu.syncsdk.model.SyncType;
import com.meizu.syncsdk.proto.file.DownloadFile;
import com.meizu.syncsdk.proto.file.FileResult;
import com.meizu.syncsdk.proto.file.FileSync;
import com.meizu.syncsdk.proto.file.UploadFile;
import com.meizu.syncsdk.util.AliasUtil;
import com.meizu.syncsdk.util.PreferenceUtil;
import com.meizu.syncsdk.util.SqlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSyncLogic {

    private static final String TAG = FileSyncLogic.class.getSimpleName();
    private List<SyncItem> mUpLoadFiles;//upload list
    private List<SyncFileItem> mDownLoadFiles;//downloads list
    //The files downloaded lately,do not need to upload
    private List<SyncFileItem> mIgnoreUploadFiles;
    private List<SyncFileItem> mIgnoreDownLoadFiles;//files that has downloaded, do not need to download  again
    private SyncConfig mSyncConfig;
    /**
     * Read by checkQuit between steps and items; setRunning(false) stops the sync.
     */
    private boolean isRunning = true;
    /**
     * Counts downloads that failed with an I/O or sync error; the count is sent to the server and
     * checked in fileResult.
     */
    private int mDownFileFailNum;


    public FileSyncLogic(SyncConfig config) {
        this.mDownLoadFiles = new ArrayList<>();
        this.mIgnoreDownLoadFiles = new ArrayList<>();
        this.mIgnoreUploadFiles = new ArrayList<>();
        this.mUpLoadFiles = new ArrayList<>();
        this.mSyncConfig = config;
    }

    public void setRunning(boolean sRunning) {
        isRunning = sRunning;
    }

    /**
     * Throws STOP_SYNC_EXCEPTION once isRunning is false, which ends the caller's current step.
     */
    void checkQuit() throws SyncException {
        if (!isRunning) {
            SyncException exception =
                    new SyncException(SyncException.Code.STOP_SYNC_EXCEPTION, " sync stop !");
            Logger.e(TAG, exception.getMessage());
            throw exception;
        }
    }


    private void addFailNum() {
        mDownFileFailNum++;
    }

    public int getDownFileFailNum() {
        return mDownFileFailNum;
    }

    public void fileSync() throws SyncException {
        Logger.e(TAG, "file sync step one : fileSync !");
        ISyncDataAdapterFactory.ISyncReader syncAdapter = mSyncConfig.getSyncAdapter();
        // The saved page count goes into the config before the first request, and the last
        // response's count is saved back after the loop.
        int pageCount = PreferenceUtil.getFilePageCount(mSyncConfig.getContext());
        mSyncConfig.setPageCount(pageCount);
        FileSync.Response response;
        do {
            // Each pass sends one page from the reader and tells the server whether more pages
            // follow.
            List<SyncItem> items = syncAdapter.next();
            FileSync fileSync = new FileSync(mSyncConfig, items, syncAdapter.hasNext());
            response = fileSync.exec();
            //client need to set slow sync type
            if (mSyncConfig.getSyncType() == SyncType.FAST) {
                // When the server answers a fast sync as slow, this step stops here and flags the
                // switch, skipping the delete cleanup and the quit check.
                if (response.getSyncType() == SyncType.SLOW) {
                    mSyncConfig.setSyncType(SyncType.SLOW);
                    mSyncConfig.setSwitchSyncType(true);
                    return;
                }
            }
            mSyncConfig.setSid(response.getSid());
            mSyncConfig.setNextAnchor(response.getNextAnchor());
            mSyncConfig.setSyncType(response.getSyncType());

            // The download and ignore lists build up over all pages; the loop runs until the
            // reader is drained and the server marks its response final.
            mDownLoadFiles.addAll(response.getSyncDownFileItems());
            mIgnoreUploadFiles.addAll(response.getSyncIgnoreFileItems());
        } while (syncAdapter.hasNext() || !response.isFinal());

        PreferenceUtil.setFilePageCount(mSyncConfig.getContext(), response.getPageCount());

        // Marks each UUID the server said to ignore, so that record is left out of the upload
        // list.
        Map<String, Integer> uuidMap = new HashMap<>();
        for (SyncFileItem syncFileItem : mIgnoreUploadFiles) {
            uuidMap.put(syncFileItem.getUUID(), 1);
        }

        List<SyncItem> allDatas = syncAdapter.getAllDatas();
        // A record is uploaded only when it is not marked ignored and its status is not DELETE;
        // for example, with ignored {A}, records A, B and a deleted C give an upload list of just
        // B.
        for (SyncItem syncItem : allDatas) {
            if ((uuidMap.get(syncItem.getUUID()) == null || uuidMap.get(syncItem.getUUID()) != 1)
                    && !syncItem.getStatus().value().equals(SyncStatus.DELETE.value())) {
                mUpLoadFiles.add(syncItem);
            }
        }
        //clear up delete files
        clearDeleteFileDatas();
        checkQuit();
    }


    public void upLoadFiles() throws SyncException {
        Logger.e(TAG, "file sync step two : upLoadFiles !");
        List<SyncItem> successList = new ArrayList<>();
        List<SyncItem> errorList = new ArrayList<>();
        ISyncDataAdapterFactory.ISyncReader reader = mSyncConfig.getSyncAdapter();
        // Each item is uploaded on its own; a failure is recorded in the config and the loop moves
        // on instead of aborting.
        for (SyncItem item : mUpLoadFiles) {
            checkQuit();
            try {
                UploadFile uploadFile = new UploadFile(mSyncConfig, item);
                uploadFile.exec();
                successList.add(item);
            } catch (SyncException e) {
                errorList.add(item);
                mSyncConfig.addSyncException(e);
            }
        }
        // Ignored files count as successes, so the reader marks them done without an upload.
        successList.addAll(mIgnoreUploadFiles);
        reader.onSuccess(successList);
        reader.onError(errorList);
    }

    public void downLoadFiles() throws SyncException {
        Logger.e(TAG, "file sync step three : downLoadFiles !");
        List<String> dataUuidList = new ArrayList<>();
        ISyncDataAdapterFactory.ISyncWriter syncAdapter = mSyncConfig.getSyncAdapter();

        // This first pass only sorts the server's files. Deleted files, and files the server has
        // no MD5 for but that exist locally, go to the delete list and are ignored; matching or
        // both-empty MD5s are ignored too. For example, server 'a' with local 'a' is skipped,
        // server 'a' with local 'b' is downloaded and server empty with local 'x' is deleted.
        for (SyncFileItem syncFileItem : mDownLoadFiles) {
            //get local file md5
            String localStrMd5 = SyncManager.get().getFileSyncManager().
                    getFileMd5(mSyncConfig.getSyncModel().getUri(), syncFileItem);
            //get file md5 from server
            String remoteStrMd5 = syncFileItem.getMd5();

            // delete local file(absolutely)
            if (syncFileItem.getStatus().value().equals(SyncStatus.DELETE.value())) {
                dataUuidList.add(syncFileItem.getUUID());
                mIgnoreDownLoadFiles.add(syncFileItem);
                continue;
            }
            // if server file does not exist and local exists, delete it  (absolutely)
            if (TextUtils.isEmpty(remoteStrMd5) && !TextUtils.isEmpty(localStrMd5)) {
                dataUuidList.add(syncFileItem.getUUID());
                mIgnoreDownLoadFiles.add(syncFileItem);
                continue;
            }
            // compare server md5 with local md5,if same , ignore download again.
            if ((TextUtils.isEmpty(remoteStrMd5) && TextUtils.isEmpty(localStrMd5))
                    || remoteStrMd5.equals(localStrMd5)) {
                mIgnoreDownLoadFiles.add(syncFileItem);
            }
        }
        // Attachments for all collected UUIDs are removed in one call, even when the list is
        // empty.
        SyncManager.get().getFileSyncManager().onDeleteAttachFiles(mSyncConfig.getSyncModel().getUri(), dataUuidList);

        Map<String, Integer> uuidMap = new HashMap<>();
        for (SyncFileItem syncFileItem : mIgnoreDownLoadFiles) {
            uuidMap.put(syncFileItem.getUUID(), 1);
        }

        for (SyncFileItem syncFileItem : mDownLoadFiles) {
            try {
                checkQuit();
                // Only files missing from the ignore set are fetched, and the response stream is
                // passed to the app to write.
                if (uuidMap.get(syncFileItem.getUUID()) == null || uuidMap.get(syncFileItem.getUUID()) != 1) {
                    DownloadFile downloadFile = new DownloadFile(mSyncConfig, syncFileItem);
                    DownloadFile.Response response = downloadFile.exec();
                    SyncManager.get().getFileSyncManager().onFileOutputStream(
                            mSyncConfig.getSyncModel().getUri(), syncFileItem, response.getInputStream());
                }
            } catch (IOException e) {
                // A failed file raises the failure count and is recorded, and the loop goes on
                // with the next file.
                Logger.e(TAG, e.getMessage());
                addFailNum();
                mSyncConfig.addSyncException(new SyncException(
                        SyncException.Code.FILE_IO_ERROR, "on file output stream io error!" + e));

            } catch (SyncException e) {
                Logger.e(TAG, e.getMessage());
                addFailNum();
                mSyncConfig.addSyncException(e);
            }
        }

        // Every server record, deleted and skipped ones included, goes to the writer; any record
        // in the second list adds a single CLIENT_DATA_DEAL_ERROR.
        Pair<List<SyncItem>, List<SyncItem>> result = syncAdapter.onServerSync(mDownLoadFiles);
        if (result.second.size() > 0) {
            mSyncConfig.addSyncException(
                    new SyncException(
                            SyncException.Code.CLIENT_DATA_DEAL_ERROR, "sync client data deal with error!"));
        }
    }

    public void fileResult() throws SyncException {
        Logger.e(TAG, "file sync step four : fileResult !");
        checkQuit();
        // The FileResult request is always sent, because it is the leftmost operand. The anchor is
        // saved only when the server reports no upload failures, no download failed and no
        // exception was collected.
        if (new FileResult(mSyncConfig, getDownFileFailNum()).exec().getUploadFailCount() == 0
                && getDownFileFailNum() == 0 && mSyncConfig.getSyncExceptions().size() == 0) {
            // save the next anchor as the last anchor
            PreferenceUtil.setLastAnchor(mSyncConfig.getContext(), mSyncConfig.getNextAnchor(),
                    mSyncConfig.getSyncModel().getName());
            //reset the semi anchor after a slow sync
            if (mSyncConfig.getSyncType() == SyncType.SLOW) {
                PreferenceUtil.setSemiAnchor(mSyncConfig.getContext(), "0",
                        mSyncConfig.getSyncModel().getName());
            }
        }
    }

    /**
     * Deletes the rows at the given URI whose UUID is in the list and whose sync status is not an
     * empty string.
     */
    public void deleteFileDatas(String uri, List<String> uuids) {
        String whereClause = AliasUtil.getColumnName(mSyncConfig.getSyncModel(),
                SyncModel.SyncColumn.Id.UUID, "u")
                + " in "
                + SqlUtil.getSqlForList(uuids) + " and "
                + AliasUtil.getColumnName(mSyncConfig.getSyncModel(),
                SyncModel.SyncColumn.Id.SYNC_STATUS, "s") + " != ''";

        mSyncConfig.getContext().getContentResolver().
                delete(Uri.parse(uri), whereClause, null);
    }

    /**
     * Removes each local row marked DELETE at the model's URI; fileSync calls this after leaving
     * those rows out of the upload list.
     */
    public void clearDeleteFileDatas() {
        String whereClause = AliasUtil.getColumnName(
                mSyncConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s")
                + " == ?";
        // The DELETE value is bound as a selection argument instead of being written into the
        // clause.
        String[] args = {SyncStatus.DELETE.value()};
        mSyncConfig.getContext().getContentResolver().
                delete(Uri.parse(mSyncConfig.getSyncModel().getUri()), whereClause, args);
    }
}
