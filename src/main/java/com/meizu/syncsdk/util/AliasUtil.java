package com.meizu.syncsdk.util;

import com.meizu.syncsdk.SyncModel;

/**
 * Maps between a model's local column names and the aliases the server knows them by. The uuid
 * and sync status columns are one per model and found by their id; the given alias ("u", "s") is
 * used when a model lacks one.
 */
public class AliasUtil {

    public static String getColumnName(SyncModel model, SyncModel.SyncColumn.Id id, String alias) {
        for (SyncModel.SyncColumn column : model.getAll()) {
            if (column.getId() != id) {
                continue;
            }
            if (id != SyncModel.SyncColumn.Id.SYNC || column.getAlias().equals(alias)) {
                return column.getName();
            }
        }
        return id == SyncModel.SyncColumn.Id.SYNC ? null : alias;
    }

    /**
     * The alias of a column the model syncs; the uuid and status columns travel under their own
     * keys and have none here.
     */
    public static String getAliasName(SyncModel model, SyncModel.SyncColumn.Id id, String columnName) {
        for (SyncModel.SyncColumn column : model.getAll()) {
            if (column.getName().equals(columnName)) {
                return column.getId() == id ? column.getAlias() : null;
            }
        }
        return null;
    }
}
