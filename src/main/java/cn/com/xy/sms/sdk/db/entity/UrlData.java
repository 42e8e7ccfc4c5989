/*
 * Holds a URL with its data and a timestamp, either stamped now when built empty or loaded from a
 * cursor row, and turns it back into ContentValues for storage.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.XyCursor;

public final class UrlData implements IDataItem {
	/**
	 * The id is left out of the values; only url, date and data are put.
	 */
	public ContentValues toContentValues() {
		ContentValues ctv = new ContentValues();
		ctv.put("url", url);
		ctv.put("date", date);
		ctv.put("data", data);
		return ctv;
	}

	private long id;
	private String url;
	private long date;
	private String data;

	public UrlData() {
		// A new item is stamped with the current time in milliseconds until setDate or
		// setUpdateTime replaces it.
		date = System.currentTimeMillis();
	}

	public UrlData setData(String data) {
		this.data = data;
		return this;
	}

	public UrlData setDate(long date) {
		this.date = date;
		return this;
	}

	/**
	 * Writes the same date field as setDate.
	 */
	public UrlData setUpdateTime(long updateTime) {
		this.date = updateTime;
		return this;
	}
	public String getData() {
		return this.data;
	}

	public UrlData(XyCursor cursor) {
		int idColumn = cursor.getColumnIndex("_id");
		cursor.getString(idColumn);
		int dataColumn = cursor.getColumnIndex("data");
		data = cursor.getString(dataColumn);
		int urlColumn = cursor.getColumnIndex("url");
		url = cursor.getString(urlColumn);
		int dateColumn = cursor.getColumnIndex("date");
		// The date column is read as text and parsed, so a null or non-numeric value throws
		// NumberFormatException.
		date = Long.parseLong(cursor.getString(dateColumn));
	}

	private String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getDate() {
		return date;
	}
}
