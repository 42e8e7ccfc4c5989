/*
 * Runnable that reads the cached news of one list type and hands it to the callback on the thread
 * that runs the task, not on the caller's thread.
 */
package com.velrodor.sdk.news.db;

class LoadNewsTask implements Runnable {

    final NewsDbManager manager;
    final NewsDbManager.NewsQueryCallback callback;
    final int listType;

    LoadNewsTask(NewsDbManager manager, NewsDbManager.NewsQueryCallback callback, int listType) {
        this.manager = manager;
        this.callback = callback;
        this.listType = listType;
    }

    @Override
    public void run() {
        callback.onResult(manager.queryNews(listType));
    }
}
