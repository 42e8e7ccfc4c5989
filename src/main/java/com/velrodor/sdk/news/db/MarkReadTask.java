/*
 * Runnable that records one news id as read; the manager ignores empty or null ids.
 */
package com.velrodor.sdk.news.db;

class MarkReadTask implements Runnable {

    final NewsDbManager manager;
    final String newsId;

    MarkReadTask(NewsDbManager manager, String newsId) {
        this.manager = manager;
        this.newsId = newsId;
    }

    @Override
    public void run() {
        manager.insertReadId(newsId);
    }
}
