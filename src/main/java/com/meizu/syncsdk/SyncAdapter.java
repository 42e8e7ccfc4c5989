/*
 * Bridges one content provider table and the sync engine: it reads rows into SyncItem objects,
 * hands them out in pages, and writes back the outcome of an upload or a server download. A query
 * (queryFast or querySlow) runs first; it resets the cache, and wrapProjections inside it records
 * the UUID and status column names that parseCursor and onSuccess use. The cached mDataList is
 * then consumed through hasNext and next in pages of SyncConfig.getPageCount(), and rows marked
 * deleted are also gathered in mDeleteList. onSuccess marks uploaded rows synced or removes
 * deleted ones, onServerSync applies server items in one batch, and onDeleteRollBack turns rows
 * marked deleted back into new ones.
 */
package com.meizu.syncsdk;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.meizu.flyme.internet.log.Logger;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.interfaces.ISyncDataAdapterFactory;
import com.meizu.syncsdk.model.SyncStatus;
import com.meizu.syncsdk.util.AliasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 提供一个基础类Adapter implement 定义的接口ISyncAdapter，整理出non-Abstract api.
 * 使用者可以在新建类的时候继承SyncAdapter，方便编写。
 *
 */
public class SyncAdapter implements ISyncDataAdapterFactory.ISyncAdapter {

    protected static final String TAG = SyncAdapter.class.getSimpleName();

    protected SyncConfig mConfig;
    protected Uri mUri;
    /**
     * Names of the UUID and sync status columns; null until wrapProjections runs, set again by
     * each later call and never cleared.
     */
    protected String mUUIDName;
    protected String mStatusName;

    /**
     * Start of the next page in mDataList; reset to 0 by clearCacheData and advanced by next().
     */
    protected int mIndex;
    /**
     * Rows from the last query, in cursor order; rows with delete status are kept here as well as
     * in mDeleteList.
     */
    protected ArrayList<SyncItem> mDataList = new ArrayList<SyncItem>();
    protected List<SyncItem> mDeleteList = new ArrayList<SyncItem>();
    protected ContentResolver mContentResolver;

    /**
     * Takes the resolver from the config's context and parses the model's uri once; the queries
     * and the onSuccess and onServerSync batches all target mUri.
     */
    public SyncAdapter(SyncConfig config) throws SyncException {
        mConfig = config;
        mContentResolver = mConfig.getContext().getContentResolver();
        mUri = Uri.parse(mConfig.getSyncModel().getUri());
    }

    @Override
    public void queryFast() throws SyncException {
        // Dropping the previous results first keeps items from an earlier pass out of this one and
        // restarts paging at the first item.
        clearCacheData();

        String[] projection = wrapProjections();
        // Selects every row whose status is not yet synced, which is the incremental set to
        // upload.
        String where = AliasUtil.getColumnName(mConfig.getSyncModel(),
                SyncModel.SyncColumn.Id.SYNC_STATUS, "s") + " != ?";
        String[] args = {SyncStatus.SYNC.value()};

        Cursor cursor = mContentResolver.query(mUri, projection, where, args, null);
        parseCursor(cursor, projection, mDataList, mDeleteList);
    }

    @Override
    public void querySlow() throws SyncException {
        clearCacheData();

        String[] projection = wrapProjections();
        String where = AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s") + " == ?";
        String[] args = {SyncStatus.DELETE.value()};

        // Rows already marked deleted are removed locally before the full read, so they are not
        // read back into either list.
        mContentResolver.delete(mUri, where, args);

        // A null projection returns every column; parseCursor still copies only the model's
        // columns from it.
        Cursor cursor = mContentResolver.query(mUri, null, null, null, null, null);
        parseCursor(cursor, projection, mDataList, mDeleteList);
    }

    /**
     * Run at the start of each query; resetting mIndex matters because next() slices mDataList
     * from it.
     */
    protected void clearCacheData() {
        mIndex = 0;
        if (mDataList.size() > 0) {
            mDataList.clear();
        }

        if (mDeleteList.size() > 0) {
            mDeleteList.clear();
        }
    }

    /**
     * Reads every row into a fresh list without touching the paging cache; passing null as the
     * delete list skips collecting deleted rows.
     */
    protected List<SyncItem> queryAll() throws SyncException {

        List<SyncItem> list = new ArrayList<SyncItem>();
        String[] projection = wrapProjections();
        Cursor cursor = mContentResolver.query(mUri, projection, null, null, null);
        parseCursor(cursor, projection, list, null);

        return list;
    }

    /**
     * Builds the projection from the model's columns in model order and, as a side effect, records
     * the UUID and status column names that parseCursor and onSuccess need.
     */
    protected String[] wrapProjections() throws SyncException {

        List<String> projectionList = new ArrayList<String>();
        List<SyncModel.SyncColumn> allList = mConfig.getSyncModel().getAll();
        for (SyncModel.SyncColumn syncColumn : allList) {
            projectionList.add(syncColumn.getName());
            if (syncColumn.getId() == SyncModel.SyncColumn.Id.UUID) {
                mUUIDName = syncColumn.getName();
            } else if (syncColumn.getId() == SyncModel.SyncColumn.Id.SYNC_STATUS) {
                mStatusName = syncColumn.getName();
            }
        }

        // parseCursor looks both names up on every row, so a model lacking either column fails
        // here with SYNC_MODEL_ERROR instead of later.
        if (TextUtils.isEmpty(mUUIDName) || TextUtils.isEmpty(mStatusName)) {
            SyncException e = new SyncException(SyncException.Code.SYNC_MODEL_ERROR, "uuid or sync status column is null");
            Logger.e(TAG, e.getMessage());
            throw e;
        }

        return projectionList.toArray(new String[projectionList.size()]);
    }

    /**
     * Turns each row into a SyncItem: the UUID and status columns give its identity and state, and
     * every other projected column is copied as a string into its data. A null cursor adds
     * nothing; a non-null one is closed in the finally block.
     */
    protected void parseCursor(Cursor cursor, String[] projection, List<SyncItem> queryList, List<SyncItem> deleteList) {
        if (cursor != null) {
            try {
                // The do-while reads the current row before moving, so it must not start on an
                // empty cursor.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        //add uuid and sync status column
                        String uuid = cursor.getString(cursor.getColumnIndex(mUUIDName));
                        SyncStatus syncStatus = SyncStatus.toEnum(cursor.getString(cursor.getColumnIndex(mStatusName)));
                        SyncItem item = new SyncItem(uuid, syncStatus);
                        for (String s : projection) {
                            if (!mUUIDName.equals(s) && !mStatusName.equals(s)) {
                                item.putData(s, cursor.getString(cursor.getColumnIndex(s)));
                            }
                        }
                        queryList.add(item);

                        // Deleted rows stay in queryList too, so they are paged out with the rest
                        // and also reported through getDeleteList.
                        if (deleteList != null && item.getStatus() == SyncStatus.DELETE) {
                            deleteList.add(item);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
    }

    @Override
    public int count() {
        return mDataList.size();
    }

    @Override
    public boolean hasNext() {
        return mDataList.size() > mIndex;
    }

    @Override
    public List<SyncItem> getDeleteList() {
        return mDeleteList;
    }

    /**
     * Returns up to getPageCount() items from mIndex and moves past them; for example 25 cached
     * items with a page count of 10 come out as 10, 10, then 5, after which hasNext is false. The
     * result is a subList view of mDataList, so it has to be used before the next query clears
     * that list.
     */
    @Override
    public List<SyncItem> next() {
        int pageNum = 0;
        if (mDataList.size() - mIndex >= mConfig.getPageCount()) {
            pageNum = mConfig.getPageCount();
        } else {
            pageNum = mDataList.size() - mIndex;
        }
        List<SyncItem> list = mDataList.subList(mIndex, mIndex + pageNum);
        mIndex += pageNum;
        return list;
    }

    @Override
    public List<SyncItem> getAllDatas() {
        return mDataList;
    }

    /**
     * 上传客户端服务器成功后处理数据库方式:
     * sync_status = new,update: update sync_status = sync
     * sync_status = delete: delete data
     *
     * @param list the uploaded items
     * @throws SyncException if the batch operation fails
     */
    @Override
    public void onSuccess(List<SyncItem> list) throws SyncException {
        // Builds one operation per item and applies them as a single batch on the uri's authority;
        // any failure surfaces as DB_ERROR.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder = null;
        for (SyncItem item : list) {
            if (item.getStatus() == SyncStatus.DELETE) {
                builder = ContentProviderOperation.newDelete(mUri);
                // The delete also requires the row to still be marked deleted, so a row whose
                // status changed after the read is not removed.
                builder.withSelection(mUUIDName + " =? and " + mStatusName + " =?", new String[]{item.getUUID(), SyncStatus.DELETE.value()});
            } else {
                builder = ContentProviderOperation.newUpdate(mUri);
                builder.withValue(mStatusName, SyncStatus.SYNC.value());
                // New and updated items only have their status set to synced; their data columns
                // are left as they are.
                builder.withSelection(mUUIDName + " =?", new String[]{item.getUUID()});
            }
            operations.add(builder.build());
        }

        try {
            mContentResolver.applyBatch(mUri.getAuthority(), operations);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            throw new SyncException(SyncException.Code.DB_ERROR, e);
        }
    }

    @Override
    public void onError(List<SyncItem> list) throws SyncException {

    }

    /*
    服务器交互成功后
      1.new => insert, update => update, 状态置为 sync
      2.delete => delete
    */
    @Override
    public Pair<List<SyncItem>, List<SyncItem>> onServerSync(List<? extends SyncItem> syncList) throws SyncException {

        List<SyncItem> successlist = new ArrayList<SyncItem>();
        List<SyncItem> errorlist = new ArrayList<SyncItem>();
        // Local rows keyed by UUID let the server's new or update flag be checked against what
        // exists; with duplicate UUIDs the last row read wins.
        List<SyncItem> list = queryAll();

        HashMap<String, SyncItem> localUuidMap = new HashMap<String, SyncItem>();
        for (SyncItem item : list) {
            localUuidMap.put(item.getUUID(), item);
        }

        //数据不一致进行保护
        for (SyncItem item : syncList) {

            //本地不存在服务器同步过来的数据
            if (localUuidMap.get(item.getUUID()) == null
                    && item.getStatus().value().equals(SyncStatus.UPDATE.value())) {
                // An update for an unknown UUID becomes an insert, and a new item whose UUID
                // already exists becomes an update, so no insert is missed and no duplicate row is
                // made. This changes the status on the caller's own items.
                item.setStatus(SyncStatus.NEW);
            } else if (localUuidMap.get(item.getUUID()) != null
                    && item.getStatus().value().equals(SyncStatus.NEW.value())) {
                item.setStatus(SyncStatus.UPDATE);
            }
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder builder = null;
        // Holds only items that produced an operation, so its indexes line up with operations.
        List<SyncItem> operationItems = new ArrayList<SyncItem>();
        // Statuses other than new, update and delete reach the continue and produce no operation,
        // so those items end up in neither returned list.
        for (SyncItem item : syncList) {

            if (item.getStatus() == SyncStatus.NEW) {

                // The item's data is written first and the UUID and synced status after it, so
                // those two values override any keys of the same name in the data.
                builder = ContentProviderOperation.newInsert(mUri);
                for (Map.Entry<String, String> entry : item.getAll().entrySet()) {
                    builder.withValue(entry.getKey(), entry.getValue());
                }
                builder.withValue(mUUIDName, item.getUUID());
                builder.withValue(mStatusName, SyncStatus.SYNC.value());
            } else if (item.getStatus() == SyncStatus.UPDATE) {

                builder = ContentProviderOperation.newUpdate(mUri);

                //服务器传来的数据的字段和本地一样情况
                for (Map.Entry<String, String> entry : item.getAll().entrySet()) {
                    builder.withValue(entry.getKey(), entry.getValue());
                }
                builder.withValue(mStatusName, SyncStatus.SYNC.value());

                // Matches on UUID alone, so the server values overwrite the local row whatever its
                // status.
                builder.withSelection(mUUIDName + " =? ", new String[]{item.getUUID()});
            } else if (item.getStatus() == SyncStatus.DELETE) {

                builder = ContentProviderOperation.newDelete(mUri);
                builder.withSelection(mUUIDName + " =? and " + mStatusName + " !=? ", new String[]{item.getUUID(), ""});
            } else
                continue;

            operations.add(builder.build());
            operationItems.add(item);
        }

        try {
            ContentProviderResult[] result = mContentResolver.applyBatch(mUri.getAuthority(), operations);
            for (int i = 0; i < result.length; i++) {

                // Results come back in operation order, and result i is paired with the item that
                // produced operation i. An item counts as a success if it has a non-negative row
                // count or an inserted uri.
                if (result[i].count != null && result[i].count >= 0 || result[i].uri != null) {
                    // For example an update that matched no row returns count 0 and still counts
                    // as a success.
                    successlist.add(operationItems.get(i));
                } else {
                    errorlist.add(operationItems.get(i));
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            throw new SyncException(SyncException.Code.DB_ERROR, e);
        }

        return new Pair<List<SyncItem>, List<SyncItem>>(successlist, errorlist);
    }

    @Override
    public void onDeleteRollBack() throws SyncException {

        // dataRollBack throws when it restores nothing, and then the attachment table is left
        // untouched.
        dataRollBack();
        fileRollBack();
    }

    /**
     * Turns every row marked deleted back into new on the model's data uri; finding no such row is
     * reported as DB_ERROR.
     */
    protected void dataRollBack() throws SyncException {

        String dataUri = mConfig.getSyncModel().getUri();

        ContentValues contentValues = new ContentValues();
        String where = AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s") + " == ?";
        String whereArgs = SyncStatus.DELETE.value();
        contentValues.put(AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s"), SyncStatus.NEW.value());
        int updateRows = mConfig.getContext().getContentResolver().update(Uri.parse(dataUri), contentValues, where, new String[]{whereArgs});

        if (updateRows <= 0) {
            SyncException e = new SyncException(SyncException.Code.DB_ERROR, "uri = " + dataUri + "; data callback error !");
            Logger.e(TAG, e.getMessage());
            throw e;
        }
    }

    /**
     * Same restore on the attachment uri, skipped when the model has none; unlike dataRollBack,
     * zero updated rows are accepted and only a negative count throws.
     */
    protected void fileRollBack() throws SyncException {

        String attachUri = mConfig.getSyncModel().getAttachUri();
        if (TextUtils.isEmpty(attachUri))
            return;

        ContentValues contentValues = new ContentValues();
        String where = AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s") + " == ?";
        String whereArgs = SyncStatus.DELETE.value();
        contentValues.put(AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s"), SyncStatus.NEW.value());
        int updateRows = mConfig.getContext().getContentResolver().update(Uri.parse(attachUri), contentValues, where, new String[]{whereArgs});

        if (updateRows < 0) {
            SyncException e = new SyncException(SyncException.Code.DB_ERROR, "attachUri = " + attachUri + "; file callback error !");
            Logger.e(TAG, e.getMessage());
            throw e;
        }
    }
}
