/*
 * Wraps a subclass's data access so that tables belonging to a sync model carry a sync status the
 * sync engine can act on. Each public operation first looks up the model for the uri by name. With
 * no model, the call goes straight to the matching on* method. With a model, query and update hide
 * rows marked DELETE, insert stamps a uuid and NEW, and update stamps UPDATE. Delete turns into an
 * update to DELETE unless the selection names the status column. If the model fails to load, the
 * error is logged and null or -1 is returned.
 */
package com.meizu.syncsdk.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncModel;
import com.meizu.syncsdk.SyncModelManager;
import com.meizu.syncsdk.model.SyncStatus;
import com.meizu.syncsdk.util.AliasUtil;

import java.util.UUID;

public abstract class SyncContentProvider extends ContentProvider {

    private static final String TAG = "SyncContentProvider";

    /**
     * 获取uri对应的同步模型
     */
    private SyncModel getSyncModel(Uri uri) throws SyncException {
        // Looked up on every call. A name absent from the map yields null, which each caller
        // treats as a table without sync columns.
        return SyncModelManager.get().getSyncModelMap(getContext()).get(getSyncModelName(uri));
    }

    /**
     * 同步类型名称
     */
    protected abstract String getSyncModelName(Uri uri);

    /**
     * 查询
     */
    protected abstract Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    /**
     * 插入
     */
    protected abstract Uri onInsert(Uri uri, ContentValues values);

    /**
     * 删除
     */
    protected abstract int onDelete(Uri uri, String selection, String[] selectionArgs);

    /**
     * 更新
     */
    protected abstract int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    /**
     * 查询时排除已标记为删除的数据
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            SyncModel syncModel = getSyncModel(uri);
            if (syncModel != null) {
                String syncStatusColumn = AliasUtil.getColumnName(syncModel, SyncModel.SyncColumn.Id.SYNC_STATUS, "s");
                // With no selection, status != DELETE becomes the only condition, and any
                // selectionArgs given are replaced.
                if (TextUtils.isEmpty(selection)) {
                    selection = syncStatusColumn + " !=?";
                    selectionArgs = new String[] {SyncStatus.DELETE.value()};
                } else if (!selection.contains(syncStatusColumn)) {
                    selection = selection + " and " + syncStatusColumn + " !=?";
                    // The DELETE value is appended after the caller's args because its placeholder
                    // is the last one in the selection; for example, args ["5"] become ["5",
                    // DELETE].
                    int length = selectionArgs != null ? selectionArgs.length : 0;
                    String[] params = new String[length + 1];
                    for (int i = 0; i < length; i++) {
                        params[i] = selectionArgs[i];
                    }
                    params[length] = SyncStatus.DELETE.value();
                    selectionArgs = params;
                }
            }
            return onQuery(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SyncException e) {
            Log.e(TAG, "query failed to load sync model", e);
        }
        return null;
    }

    /**
     * 一般同步表的insert都会调用 ，因此在insert执行前需要给需同步索引表需要同步的条件赋值。
     */
    @Override public Uri insert(Uri uri, ContentValues values) {
        try {
            SyncModel syncModel = getSyncModel(uri);
            if (syncModel != null) {
                String syncStatusColumn = AliasUtil.getColumnName(syncModel, SyncModel.SyncColumn.Id.SYNC_STATUS, "s");
                String uuidColumn = AliasUtil.getColumnName(syncModel, SyncModel.SyncColumn.Id.UUID, "u");
                // A caller that sets the status itself gets no uuid, no NEW stamp and no change
                // notification.
                boolean isContainSyncStatusColumn = values.containsKey(syncStatusColumn);
                if (!isContainSyncStatusColumn) {
                    // An absent or empty uuid is replaced with a random one, so the row has an
                    // identity before it is stored.
                    if (!values.containsKey(uuidColumn) || TextUtils.isEmpty(values.getAsString(uuidColumn))) {
                        values.put(uuidColumn, UUID.randomUUID().toString());
                    }
                    values.put(syncStatusColumn, SyncStatus.NEW.value());
                }
                Uri uri1 = onInsert(uri, values);
                if (!isContainSyncStatusColumn) {
                    // Observers are notified only for inserts stamped NEW here.
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return uri1;
            } else {
                return onInsert(uri, values);
            }
        } catch (SyncException e) {
            Log.e(TAG, "insert failed to load sync model", e);
        }
        return null;
    }

    /**
     * 标记同步表删除操作
     */
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            SyncModel syncModel = getSyncModel(uri);
            if (syncModel != null) {
                String syncStatusColumn = AliasUtil.getColumnName(syncModel, SyncModel.SyncColumn.Id.SYNC_STATUS, "s");
                // A selection that mentions the status column removes rows for real through
                // onDelete.
                if (selection != null && selection.contains(syncStatusColumn)) {
                    //  服务走的删除接口
                    return onDelete(uri, selection, selectionArgs);
                }
                // Otherwise the rows stay and are only marked DELETE. This goes directly through
                // onUpdate, bypassing this class's update stamping and its filter, so rows already
                // marked DELETE are marked again.
                ContentValues values = new ContentValues();
                values.put(syncStatusColumn, SyncStatus.DELETE.value());
                int count = onUpdate(uri, values, selection, selectionArgs);
                // Observers hear of the change only when at least one row was marked.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return count;
            } else {
                return onDelete(uri, selection, selectionArgs);
            }
        } catch (SyncException e) {
            Log.e(TAG, "delete failed to load sync model", e);
        }
        return -1;
    }

    /**
     * 更新时标记同步状态为更新，并排除已标记为删除的数据
     */
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            SyncModel syncModel = getSyncModel(uri);
            if (syncModel != null) {
                String syncStatusColumn = AliasUtil.getColumnName(syncModel, SyncModel.SyncColumn.Id.SYNC_STATUS, "s");
                // The caller's status is kept only when the values hold the status column and at
                // least one key equals a column name from the model's getAll. Otherwise it is
                // overwritten with UPDATE.
                boolean isContainSyncStatusColumn = values.containsKey(syncStatusColumn) && isContainSyncColumn(values, syncModel);
                if (!isContainSyncStatusColumn) {
                    values.put(syncStatusColumn, SyncStatus.UPDATE.value());
                }
                // The same DELETE-excluding filter as in query keeps an update from reaching rows
                // already marked deleted.
                if (TextUtils.isEmpty(selection)) {
                    selection = syncStatusColumn + " !=?";
                    selectionArgs = new String[] {SyncStatus.DELETE.value()};
                } else if (!selection.contains(syncStatusColumn)) {
                    selection = selection + " and " + syncStatusColumn + " !=?";
                    int length = selectionArgs != null ? selectionArgs.length : 0;
                    String[] params = new String[length + 1];
                    for (int i = 0; i < length; i++) {
                        params[i] = selectionArgs[i];
                    }
                    params[length] = SyncStatus.DELETE.value();
                    selectionArgs = params;
                }
                int result = onUpdate(uri, values, selection, selectionArgs);
                // As with insert, a caller-supplied status suppresses the notification.
                if (!isContainSyncStatusColumn) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                return result;
            }
            return onUpdate(uri, values, selection, selectionArgs);
        } catch (SyncException e) {
            Log.e(TAG, "update failed to load sync model", e);
        }
        return -1;
    }

    /**
     * Returns true as soon as any key in values equals the name of any column in getAll. The scan
     * costs keys times columns.
     */
    private boolean isContainSyncColumn(ContentValues values, SyncModel syncModel) {
        for (String columnName : values.keySet()) {
            for (SyncModel.SyncColumn syncColumn : syncModel.getAll()) {
                if (columnName.equals(syncColumn.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
