/*
 * Carries one tb_movie_message row. The package-private constructor reads it from a cursor, the
 * setters fill a new one, and toContentValues turns it back into columns for a write.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.XyCursor;

/** A row of tb_movie_message: what the server said about a movie named in an SMS. */
public class MovieMessageEntity implements IDataItem {
    private String movieName;
    private String content;
    private long status;
    private long updateTime;

    public MovieMessageEntity() {
    }

    MovieMessageEntity(XyCursor cursor) {
        movieName = cursor.getString(cursor.getColumnIndex("movie_name"));
        content = cursor.getString(cursor.getColumnIndex("content"));
        // status and update_time are read as text and parsed, so a NULL in either throws
        // NumberFormatException.
        status = Long.parseLong(cursor.getString(cursor.getColumnIndex("status")));
        updateTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("update_time")));
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Package-private so that MovieMessageDbManager can read it when deciding whether a row has
     * expired.
     */
    long getUpdateTime() {
        return updateTime;
    }

    /**
     * Keys match the column names; no _id is put, so an insert gets a new autoincrement id.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("movie_name", movieName);
        values.put("content", content);
        values.put("status", status);
        values.put("update_time", updateTime);
        return values;
    }
}
