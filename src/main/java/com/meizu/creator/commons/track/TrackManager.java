/*
 * Each public method names one event and passes it, with the package and an optional number or
 * message, to record, so all records share one line format. The single instance is created when
 * the class loads.
 */
package com.meizu.creator.commons.track;

import com.meizu.logger.Logger;

import java.util.Map;

/**
 * Usage tracking of the creator pages: counts, errors and timings. No usage-statistics service is
 * part of this build, so each record goes to the log.
 */
public class TrackManager {
    private static final String TAG = "CreatorTrack";
    private static final TrackManager sInstance = new TrackManager();

    public static TrackManager getInstance() {
        return sInstance;
    }

    private void record(String what, String pkg, Object value, Map properties) {
        // Example: a render time of 120 for "pkg" with {k=v} logs "time_render pkg 120 {k=v}"; a
        // null value drops its slot, giving "page_create pkg {k=v}", and null properties print as
        // "null".
        Logger.d(TAG, what + " " + pkg + (value == null ? "" : " " + value) + " " + properties);
    }

    public void trackPageOnCreate(String pkg, Map properties) {
        record("page_create", pkg, null, properties);
    }

    public void trackPageOnDestroy(String pkg, Map properties) {
        record("page_destroy", pkg, null, properties);
    }

    public void countingLoadJsBundle(String pkg, Map properties) {
        record("load_js_bundle", pkg, null, properties);
    }

    /**
     * The error message goes in the value slot, so it appears between the package and the
     * properties.
     */
    public void exceptionOfRenderJSBundle(String msg, String pkg, Map properties) {
        record("render_exception", pkg, msg, properties);
    }

    public void timeForDownloadJsBundle(long time, String pkg, Map properties) {
        record("time_download", pkg, time, properties);
    }

    public void timeForRenderingJsBundle(long time, String pkg, Map properties) {
        record("time_render", pkg, time, properties);
    }

    public void timeForLoadingJsFramework(long time, String pkg, Map properties) {
        record("time_framework", pkg, time, properties);
    }

    public void timeForUseWeexPage(long time, String pkg, Map properties) {
        record("time_use_page", pkg, time, properties);
    }
}
