/*
 * Plain holder for a queued task's id, text, extra data and update time.
 */
package cn.com.xy.sms.sdk.db.entity;

public final class UpdateTask {
	public String text = "";
	public long taskId = 0;
	public String extra = "";
	public long updateTime = 0;
}
