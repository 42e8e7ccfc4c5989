/*
 * Runnable that queries the stored read news ids and passes them to the callback on the thread
 * running the task.
 */
package com.velrodor.sdk.news.db;

class LoadReadIdsTask implements Runnable {

    final NewsDbManager manager;
    final NewsDbManager.ReadIdsCallback callback;

    LoadReadIdsTask(NewsDbManager manager, NewsDbManager.ReadIdsCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(manager.queryReadIds());
    }
}
