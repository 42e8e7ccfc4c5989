/*
 * Caches news lists and read news ids in SQLite, doing all database work on one background thread.
 * Public methods wrap each request in a task object and post it to a HandlerThread; the task then
 * calls back into the package-private query and update methods here. Because the thread is a
 * single queue, tasks run in posting order, so a loadNews posted after saveNews sees the saved
 * rows. Query callbacks are invoked on that worker thread.
 */
package com.velrodor.sdk.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.news.model.NewsListResponse;

import java.util.ArrayList;
import java.util.List;

public final class NewsDbManager {

    private final NewsDbHelper dbHelper;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile NewsDbManager instance;

    /**
     * Handler on the single worker thread; every public operation is posted here.
     */
    private final Handler workerHandler;

    /**
     * 新闻读取查询回调
     */
    public interface NewsQueryCallback {

        /**
         * 新闻读取查询结果
         *
         * @param news 新闻结果
         */
        void onResult(NewsListResponse news);
    }

    /**
     * 已读新闻id查询回调
     */
    public interface ReadIdsCallback {

        /**
         * 已读新闻id查询回调
         *
         * @param ids 已读id列表
         */
        void onResult(List<String> ids);
    }

    public static NewsDbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsDbManager.class) {
                if (instance == null) {
                    instance = new NewsDbManager(context);
                }
            }
        }
        return instance;
    }

    private NewsDbManager(Context context) {
        // The application context is kept so the singleton does not hold on to any activity passed
        // in; the given context is used only if it has no application context.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }

        // The thread is started before its looper is read, because getLooper returns null for a
        // thread that was never started.
        HandlerThread handlerThread = new HandlerThread("News_db_thread");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        dbHelper = new NewsDbHelper(appContext);
    }

    /**
     * 将指定新闻id标记为已读
     *
     * @param nId 新闻id
     */
    public void markAsRead(String nId) {
        workerHandler.post(new MarkReadTask(this, nId));
    }

    /**
     * 加载新闻已读id
     *
     * @param callback 回调
     */
    public void loadReadIds(ReadIdsCallback callback) {
        workerHandler.post(new LoadReadIdsTask(this, callback));
    }

    /**
     * 清除指定新闻列表的新闻
     *
     * @param listType 列表类型
     */
    public void clearNews(int listType) {
        workerHandler.post(new ClearNewsTask(this, listType));
    }

    /**
     * 保存新闻列表到数据库
     *
     * @param listType  栏目类型
     * @param newsList  新闻内容列表
     * @param isBanner  是否为banner
     */
    public void saveNews(int listType, List<NewsItem> newsList, boolean isBanner) {
        // The task receives the list reference without copying it, so changing the list before the
        // worker runs changes what gets saved.
        workerHandler.post(new SaveNewsTask(this, listType, newsList, isBanner));
    }

    /**
     * 从数据库加载指定栏目新闻列表
     *
     * @param listType 栏目类型
     * @param callback 查询结果回调
     */
    public void loadNews(int listType, NewsQueryCallback callback) {
        workerHandler.post(new LoadNewsTask(this, callback, listType));
    }

    /**
     * 根据指定类型清除新闻内容列表
     *
     * @param listType 要清除的新闻列表类型
     */
    void deleteNewsByType(int listType) {
        SQLiteDatabase tempDb = dbHelper.getWritableDatabase();
        try {
            // Removes banner rows and regular rows of the list type alike; a failure is only
            // printed.
            tempDb.delete("news", "list_type=?", new String[]{String.valueOf(listType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将指定nId插入到已读id列表中
     *
     * @param nId 新闻id
     * @return 是否插入成功
     */
    boolean insertReadId(String nId) {
        // Null or empty ids return false without opening the database.
        if (TextUtils.isEmpty(nId)) {
            return false;
        }

        SQLiteDatabase tempDb = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("news_id", nId);
            // Each call adds a new row, even for an id already stored, because news_id has no
            // uniqueness rule.
            tempDb.insert("is_read", null, cv);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 修剪已读新闻id的数量，避免保存过多已读id
     */
    private void trimReadRecords() {
        SQLiteDatabase tempDb = dbHelper.getWritableDatabase();
        try {
            // Keeps the 500 rows with the highest _id, which are the most recently inserted, and
            // deletes the rest.
            tempDb.delete("is_read", "_id NOT IN (SELECT _id from is_read ORDER BY _id DESC LIMIT 500)", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询以保存的已读新闻Id列表
     *
     * @return 已读新闻Id列表
     */
    final List<String> queryReadIds() {
        // Query the read ids from the database
        SQLiteDatabase tempDb = dbHelper.getReadableDatabase();
        Cursor readInfoCursor = null;
        String[] columns = new String[]{"news_id"};
        List<String> result = new ArrayList<>();
        try {
            // No selection or order is given, so every stored id is read.
            readInfoCursor = tempDb.query("is_read", columns, null, null, null, null, null);
            if (readInfoCursor != null && readInfoCursor.moveToFirst()) {
                do {
                    String readId = readInfoCursor.getString(0);
                    result.add(readId);
                } while (readInfoCursor.moveToNext());
            }
            // Trimming starts at 600 rows and cuts back to 500, so it runs only now and then. For
            // example, with 650 rows all 650 are returned and the oldest 150 are then removed.
            if (readInfoCursor.getCount() >= 600) {
                trimReadRecords();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readInfoCursor != null) {
                readInfoCursor.close();
            }
        }

        return result;
    }

    /**
     * 将数据库原有新闻内容列表删除，保存最新的新闻列表返回数据
     *
     * @param listType 栏目类型
     * @param newsList 新闻内容列表
     * @param isBanner 是否为轮播的banner
     * @return 新闻内容列表保存是否成功
     */
    final boolean replaceNews(int listType, List<NewsItem> newsList, boolean isBanner) {
        // A null or empty list returns success without touching the table, so the previously
        // cached rows stay.
        if (newsList == null || newsList.isEmpty()) {
            return true;
        }

        SQLiteDatabase tempDb = dbHelper.getWritableDatabase();
        // The delete and the inserts share one transaction. If an insert throws, endTransaction
        // runs without setTransactionSuccessful and rolls back, leaving the old rows in place.
        tempDb.beginTransaction();
        // first remove the all the old news data
        tempDb.delete("news", "list_type=? AND is_banner=? ", new String[]{String.valueOf(listType), isBanner ? "1" : "0"});

        // Then insert the latest news
        try {
            for (NewsItem tempNewsObj : newsList) {
                ContentValues cv = new ContentValues();
                cv.put("list_type", listType);
                cv.put("news_type", tempNewsObj.newsType);
                cv.put("news_id", tempNewsObj.id);
                cv.put("to_url", tempNewsObj.toUrl);
                cv.put("source", tempNewsObj.source);
                cv.put("summary", tempNewsObj.summary);
                cv.put("title", tempNewsObj.title);
                cv.put("timestamp", tempNewsObj.time);
                cv.put("image_url", tempNewsObj.imageUrl);
                // Tags and stocks are stored as single strings built by NewsItem, and queryNews
                // parses them back through its setters.
                cv.put("tag_list", tempNewsObj.getTagListString());
                cv.put("stock_list", tempNewsObj.getStockListString());
                cv.put("is_banner", isBanner ? 1 : 0);
                tempDb.insert("news", null, cv);
            }
            tempDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            tempDb.endTransaction();
        }

        return true;
    }

    /**
     * 从数据库加载指定栏目新闻列表
     *
     * @param listType 栏目类型
     * @return 新闻内容列表
     */
    final NewsListResponse queryNews(int listType) {
        NewsListResponse result = new NewsListResponse();
        SQLiteDatabase tempDb = dbHelper.getReadableDatabase();
        Cursor newInfoCursor = null;
        // The getters below read by position, so indices 0 to 10 must follow the order of this
        // array.
        String[] columns = new String[]{"news_type", "news_id", "to_url", "source", "summary", "title", "timestamp", "image_url", "tag_list", "stock_list", "is_banner"};
        String selection = "list_type=?";
        String[] selectionArgs = new String[]{String.valueOf(listType)};
        try {
            newInfoCursor = tempDb.query("news", columns, selection, selectionArgs, null, null, null);
            if (newInfoCursor != null && newInfoCursor.moveToFirst()) {
                List<NewsItem> newsList = new ArrayList<>();
                List<NewsItem> bannerList = new ArrayList<>();
                do {
                    NewsItem newsObj = new NewsItem();
                    newsObj.newsType = newInfoCursor.getInt(0);
                    newsObj.id = newInfoCursor.getString(1);
                    newsObj.toUrl = newInfoCursor.getString(2);
                    newsObj.source = newInfoCursor.getString(3);
                    newsObj.summary = newInfoCursor.getString(4);
                    newsObj.title = newInfoCursor.getString(5);
                    newsObj.time = newInfoCursor.getLong(6);
                    newsObj.imageUrl = newInfoCursor.getString(7);
                    newsObj.setTagListString(newInfoCursor.getString(8));
                    newsObj.setStockListString(newInfoCursor.getString(9));

                    // The banner flag splits the rows into the two lists of the response.
                    if (newInfoCursor.getInt(10) == 1) {
                        bannerList.add(newsObj);
                    } else {
                        newsList.add(newsObj);
                    }
                } while (newInfoCursor.moveToNext());

                // When the query finds no rows, or an exception stops the loop, neither list is
                // set and the response keeps its defaults.
                result.setNewsList(newsList);
                result.setBannerList(bannerList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (newInfoCursor != null) {
                newInfoCursor.close();
            }
        }
        return result;
    }
}
