/*
 * Supplies the wallet's local rows to the sync SDK by filling the inherited mDataList and
 * mDeleteList from the content provider at mUri. queryFast picks up only rows whose sync-status
 * column is not SYNC, meaning rows changed since the last sync. querySlow first physically deletes
 * rows marked DELETE, then loads every remaining row. For the category URI, both queries also
 * require version > -1.
 */
package com.meizu.flyme.wallet.sync;

import android.database.Cursor;

import com.meizu.flyme.wallet.database.WalletContract;
import com.meizu.syncsdk.SyncAdapter;
import com.meizu.syncsdk.SyncConfig;
import com.meizu.syncsdk.SyncException;
import com.meizu.syncsdk.SyncModel;
import com.meizu.syncsdk.model.SyncStatus;
import com.meizu.syncsdk.util.AliasUtil;

public class WalletSyncAdapter extends SyncAdapter {

    public WalletSyncAdapter(SyncConfig config) throws SyncException {
        super(config);
    }

    @Override
    public void queryFast() throws SyncException {
        // clearCacheData() runs before each query so the lists are rebuilt from this cursor alone.
        clearCacheData();

        String[] projections = wrapProjections();

        String selection;
        String[] selectionArgs;
        // Only the category table gets the extra literal "version" filter. With args {SYNC, "-1"},
        // a changed category row with version -1 is left out.
        if (isCategoryUri()) {
            // AliasUtil resolves the model's SYNC_STATUS column, which WalletSyncManager maps to
            // "dirty".
            selection = AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s") + " != ? "
                    + "AND version > ?";
            selectionArgs = new String[]{SyncStatus.SYNC.value(), String.valueOf(-1)};
        } else {
            selection = AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s") + " != ?";
            selectionArgs = new String[] { SyncStatus.SYNC.value() };
        }

        Cursor cursor = mContentResolver.query(mUri, projections,
                selection, selectionArgs, null);
        parseCursor(cursor, projections, mDataList, mDeleteList);
    }

    @Override
    public void querySlow() throws SyncException {
        clearCacheData();

        String[] projections = wrapProjections();
        // Rows already marked DELETE are removed locally before the full scan, so the full listing
        // never contains them.
        mContentResolver.delete(mUri, AliasUtil.getColumnName(mConfig.getSyncModel(), SyncModel.SyncColumn.Id.SYNC_STATUS, "s") + " == ?",
                new String[] { SyncStatus.DELETE.value() });

        String selection = null;
        String[] selectionArgs = null;
        if (isCategoryUri()) {
            selection = "version > ?";
            selectionArgs = new String[] { String.valueOf(-1) };
        }
        // A null projection returns all columns; the last null is the cancellation signal.
        Cursor cursor = mContentResolver.query(mUri, null, selection, selectionArgs, null, null);
        parseCursor(cursor, projections, mDataList, mDeleteList);
    }

    /**
     * Compared with equals against the category content URI; a null mUri gives false.
     */
    private boolean isCategoryUri() {
        return mUri != null && WalletContract.Category.CONTENT_URI.equals(mUri);
    }

}
