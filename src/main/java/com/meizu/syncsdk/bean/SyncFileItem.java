/*
 * Adds a download URL and an MD5 to a sync item, and FileSyncLogic compares that MD5 with the
 * local file's to decide whether to download it.
 */
package com.meizu.syncsdk.bean;

public class SyncFileItem extends SyncItem {
	private String mDownloadUrl;
	private String mMd5;

	public SyncFileItem(String uuid) {
		super(uuid);
	}

	public void setDownloadUrl(String downloadUrl) {
		mDownloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public String getMd5() {
		return mMd5;
	}

	public void setMd5(String md5) {
		mMd5 = md5;
	}
}
