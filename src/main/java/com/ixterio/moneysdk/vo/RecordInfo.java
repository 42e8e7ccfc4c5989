/*
 * Plain record description: a type code fixed at construction, plus a timestamp, title, note and
 * flag that are set afterwards.
 */
package com.ixterio.moneysdk.vo;

/**
 * Describes record item.
 */
public class RecordInfo {

	private int type;
	private long timestamp;
	
	private String title;
	private String note;
	private boolean flagged;

	/**
	 * The type cannot change later; timestamp starts at 0 and title and note at null until they
	 * are set.
	 */
	public RecordInfo(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
