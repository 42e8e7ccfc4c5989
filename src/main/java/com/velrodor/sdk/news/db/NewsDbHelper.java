/*
 * Creates the local SQLite database used as the news cache. It holds a table of read news ids and
 * a table of news rows keyed by list type and a banner flag. Both tables use an autoincrement _id,
 * and both CREATE statements use IF NOT EXISTS.
 */
package com.velrodor.sdk.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NewsDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "up_news.db";
    /**
     * Raising this runs onUpgrade, which changes nothing as written, so any schema change needs
     * statements there.
     */
    private static final int DB_VERSION = 1;

    NewsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // Create the news read table
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("is_read");
        sql.append(" ");
        sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("news_id");
        sql.append(" TEXT");
        sql.append(")");
        db.execSQL(sql.toString());

        // Create the news table
        sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("news");
        sql.append(" ");
        sql.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sql.append("list_type");
        sql.append(" INTEGER,");
        // Holds 0 or 1, which lets the banner items and the regular items of one list be replaced
        // separately.
        sql.append("is_banner");
        sql.append(" INTEGER,");
        sql.append("news_type");
        sql.append(" INTEGER,");
        sql.append("news_id");
        sql.append(" TEXT,");
        sql.append("to_url");
        sql.append(" TEXT,");
        sql.append("source");
        sql.append(" TEXT,");
        sql.append("summary");
        sql.append(" TEXT,");
        sql.append("title");
        sql.append(" TEXT,");
        sql.append("timestamp");
        // NewsDbManager stores a numeric time here and reads it back with getLong, relying on
        // SQLite converting between text and integer.
        sql.append(" TEXT,");
        sql.append("image_url");
        sql.append(" TEXT,");
        sql.append("tag_list");
        sql.append(" TEXT,");
        sql.append("stock_list");
        sql.append(" TEXT");
        sql.append(")");
        db.execSQL(sql.toString());
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
