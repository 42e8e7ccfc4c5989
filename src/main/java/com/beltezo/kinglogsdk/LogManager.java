/*
 * Routes each event record either to the local store or to an HTTP upload, and later uploads
 * stored records in batches. dispatch picks the path from the network state and the log type.
 * Single uploads and batch flushes run on a shared cached thread pool, and a record whose single
 * upload fails is written to the store so that a later flush can send it. Loading this class reads
 * KingLog's test flag, so KingLog.init must have run first.
 */
package com.beltezo.kinglogsdk;

import android.content.Context;
import android.util.Log;

import com.beltezo.kinglogsdk.model.EventLogItem;
import com.beltezo.kinglogsdk.model.LogItem;
import com.beltezo.kinglogsdk.db.EventStore;
import com.beltezo.kinglogsdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

class LogManager {

    /**
     * Lets at most one batch upload run at a time; flush sets it and uploadBatch clears it whether
     * or not the upload succeeds.
     */
    private final static AtomicBoolean sFlushing = new AtomicBoolean(false);
    private final static Executor sExecutor = Executors.newCachedThreadPool();
    /**
     * The test flag picks the endpoint once, when the class loads.
     */
    private static String sUploadUrl = KingLog.getInstance().isTest() ? "http://log-test.example/in/topics/test" : "https://log-server.example/in/topics/production";

    static void dispatch(final Context context, final EventStore store, EventLogItem eventLog) {
        if (eventLog == null) {
            return;
        }

        if (KingLog.getInstance().isDebug()) {
            Log.i("LogManager", "event:" + eventLog.toJsonString());
        }

        // With no network, the record is stored synchronously on the caller's thread and nothing
        // is sent.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            if (KingLog.getInstance().isDebug()) {
                Log.i("LogManager", "will addToDB...");
            }
            saveToDb(store, eventLog);
        } else {
            final EventLogItem itemLog = eventLog;
            // Only eventError records on a non-Wi-Fi connection are stored and then sent in
            // batches; every other networked case is posted at once on its own.
            if ("eventError".equals(eventLog.getLogType())) {
                if (!DeviceUtils.isWifi(context)) {
                    if (KingLog.getInstance().isDebug()) {
                        Log.i("LogManager", "will addAndCheckIfNeedUpload...");
                    }
                    persistAndFlush(context, store, eventLog);
                } else {
                    if (KingLog.getInstance().isDebug()) {
                        Log.i("LogManager", "will uploadServer...");
                    }
                    uploadEvent(store, itemLog);
                }
            } else {
                if (KingLog.getInstance().isDebug()) {
                    Log.i("LogManager", "will uploadServer...");
                }
                uploadEvent(store, itemLog);
            }
        }
    }

    private static void uploadBatch(final EventStore store, final List<LogItem> logs) {
        if (logs != null && !logs.isEmpty()) {
            List<String> datas = new ArrayList<>();
            for (LogItem log : logs) {
                try {
                    // Each stored payload gets a fresh uploadTime; a payload that does not parse
                    // as JSON is sent as stored.
                    JSONObject data = new JSONObject(log.getData());
                    data.put("uploadTime", System.currentTimeMillis());
                    datas.add(data.toString());
                } catch (Exception e) {
                    datas.add(log.getData());
                }
            }

            try {
                HttpClient.post(sUploadUrl, new RecordBatch(datas));
                // Rows are deleted only after the post returns without throwing; on failure they
                // stay in the store for the next flush.
                store.deleteEvents(logs);
                if (KingLog.getInstance().isDebug()) {
                    Log.d("KingLog", "push success!");
                }
            } catch (Exception e) {
                Log.e("KingLog", "catch exception", e);
            }
        }

        sFlushing.set(false);
    }

    private static void persistAndFlush(final Context context, final EventStore store, final EventLogItem itemLog) {
        if (store != null && itemLog != null) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A flush is tried only if the insert succeeded and the network is still up
                    // when the task runs.
                    if (store.insertEvent(itemLog)) {
                        if (DeviceUtils.isNetworkAvailable(context)) {
                            flush(store);
                        }
                    }
                }
            });
        }
    }

    private static void flush(final EventStore store) {
        if (sFlushing.compareAndSet(false, true)) {

            if (KingLog.getInstance().isDebug()) {
                Log.d("KingLog", "flush");
            }

            // Up to 10 stored rows are all queried; above 10 the query asks for 20. For example, 7
            // rows give 7 and 15 rows give 20.
            int cnt = store.getEventCount();
            if (cnt > 10) {
                cnt = 20;
            }

            List<LogItem> logs = store.queryEvents(cnt);
            uploadBatch(store, logs);
        }
    }

    private static void uploadEvent(final EventStore store, final EventLogItem itemLog) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Before posting, a single upload stamps uploadTime as a string of epoch
                    // milliseconds.
                    itemLog.setUploadTime("" + System.currentTimeMillis());
                    HttpClient.post(sUploadUrl, new RecordBatch(itemLog.toJsonString()));
                    if (KingLog.getInstance().isDebug()) {
                        Log.i("LogManager", "is uploadServer... post event:" + itemLog.toJsonString());
                    }
                } catch (Exception e) {
                    if (KingLog.getInstance().isDebug()) {
                        Log.w("LogManager", "uploadServer failed...", e);
                    }
                    // A failed single upload falls back to the store, and it is sent only when a
                    // later flush picks it up.
                    saveToDb(store, itemLog);
                }
            }

        });
    }

    private static void saveToDb(EventStore store, EventLogItem itemLog) {
        if (store != null && itemLog != null) {
            store.insertEvent(itemLog);
        }
    }

}
