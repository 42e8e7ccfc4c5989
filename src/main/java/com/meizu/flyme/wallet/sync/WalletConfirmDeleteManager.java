/*
 * Answers the sync SDK's delete confirmation by logging the item count (0 for a null list) and the
 * URI, then always approving deletion whatever the inputs.
 */
package com.meizu.flyme.wallet.sync;

import android.net.Uri;

import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.syncsdk.bean.SyncItem;
import com.meizu.syncsdk.interfaces.IConfirmDeleteManager;

import java.util.List;

public class WalletConfirmDeleteManager implements IConfirmDeleteManager {
    private static final int SYNC_CANCEL = 0x00;
    private static final int SYNC_ROLLBACK = 0x01;
    private static final int SYNC_DELETE = 0x02;

    @Override
    public int confirmDelete(boolean isCloudDelete, List<SyncItem> items, Uri uri) {
        LogUtils.e("delete confirm:" + (items == null ? 0 : items.size()) + "," + uri);

        // Always SYNC_DELETE, so neither cancel nor rollback is ever chosen.
        return SYNC_DELETE;
    }
}
