package com.velrodor.investmentadviser.download;

import android.os.AsyncTask;

/**
 * Runs the save on a background thread and runs the completion callback on the main thread
 *
 */
final class AsyncSaveTask extends AsyncTask<Void, Void, Void> {

    final ImageLoader2.LoadCallback callback;
    final String path;
    final Runnable onDone;

    AsyncSaveTask(ImageLoader2.LoadCallback callback, String path, Runnable onDone) {
        this.callback = callback;
        this.path = path;
        this.onDone = onDone;
    }

    @Override
    protected Void doInBackground(Void... strings) {
        callback.save(null, null, path);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onDone.run();
    }
}
