/*
 * Holds one synced record: its UUID, a sync status, a map of string model data and a list of
 * attached file UUIDs.
 */
package com.meizu.syncsdk.bean;

import com.meizu.syncsdk.model.SyncStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncItem {

	private HashMap<String, String> mModelData = new HashMap<>();

	private SyncStatus mStatus;

	private String mUUID;

	private List<String> mFUUIDList = new ArrayList<>();

	public SyncItem(String uuid) {
		mUUID = uuid;
	}

	public SyncItem(String uuid, SyncStatus status) {
		mUUID = uuid;
		mStatus = status;
	}

	public String getUUID() {
		return mUUID;
	}

	public SyncStatus getStatus() {
		return mStatus;
	}

	public void putData(String key, String value) {
		mModelData.put(key, value);
	}

	public void putAll(Map<String, String> map) {
		mModelData.putAll(map);
	}

	public String getData(String name) {
		return mModelData.get(name);
	}

	/**
	 * Returns the live map, so changes callers make here show up in this item.
	 */
	public Map<String, String> getAll() {
		return mModelData;
	}

	public List<String> getFUUIDList() {
		return mFUUIDList;
	}

	/**
	 * Replaces the list reference itself, so the default empty list is dropped.
	 */
	public void setFUUIDList(List<String> mFUUIDList) {
		this.mFUUIDList = mFUUIDList;
	}

	public void setStatus(SyncStatus status) {
		this.mStatus = status;
	}
}
