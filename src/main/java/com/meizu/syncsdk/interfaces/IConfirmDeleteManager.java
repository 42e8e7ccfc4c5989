/*
 * Decides a delete batch; the default implementation returns 0 to ignore, 1 to roll back or 2 to
 * delete.
 */
package com.meizu.syncsdk.interfaces;

import android.net.Uri;

import com.meizu.syncsdk.bean.SyncItem;

import java.util.List;

public interface IConfirmDeleteManager {

	int confirmDelete(boolean fromCursor, List<SyncItem> mItems, Uri mUri);
}
