/*
 * Background job that loads the stored movie names matching filterStr and passes them to
 * MovieMessageService.movieMessageNetBatch, swallowing any error; updateMoviePreview schedules it
 * at most once per ten-minute window.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.db.entity.MovieMessageDbManager;

import java.util.Map;

final class MovieNetBatchTask implements Runnable {

    private String filterStr;
    private Map parames;

    MovieNetBatchTask(String filterStr, Map parames) {
        this.filterStr = filterStr;
        this.parames = parames;
    }

    @Override
    public final void run() {
        try {
            String movies = MovieMessageDbManager.getInstance().getMovieNames(filterStr);
            MovieMessageService.movieMessageNetBatch(movies, parames);
        } catch (Throwable e) {
        }
    }
}
