/*
 * App-side hooks for file sync, each keyed by a content URI string. FileSyncLogic reads local MD5s
 * to compare them with the server's, writes downloaded streams through onFileOutputStream and
 * removes attachments by UUID.
 */
package com.meizu.syncsdk.interfaces;

import com.meizu.syncsdk.bean.SyncItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface IFileSyncManager {

	String getFileMd5(String uri, SyncItem syncFileItem);

	String getFileParentUUID(String uri, SyncItem syncItem);

	List<String> getFileUUIDList(String uri, String uuid, boolean isRollBack);

	File getFile(String uri, SyncItem syncItem) throws IOException;

	void onFileOutputStream(String uri, SyncItem syncFileItem, InputStream inputStream)
			throws IOException;

	void onDeleteAttachFiles(String uri, List<String> fuuidList);
}
