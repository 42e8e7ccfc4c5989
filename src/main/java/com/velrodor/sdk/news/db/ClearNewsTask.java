/*
 * Runnable that deletes all cached news rows of one list type when it runs on the database worker
 * thread.
 */
package com.velrodor.sdk.news.db;

class ClearNewsTask implements Runnable {

    final NewsDbManager manager;
    final int listType;

    ClearNewsTask(NewsDbManager manager, int listType) {
        this.manager = manager;
        this.listType = listType;
    }

    @Override
    public void run() {
        manager.deleteNewsByType(listType);
    }
}
