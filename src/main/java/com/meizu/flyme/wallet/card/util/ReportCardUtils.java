/*
 * Builds string maps for ad request, ad click, tab switch and page events, and passes each one to
 * report(event, map), which writes one info line per event. isReport keeps a process-wide set of
 * keys for one-time events.
 */
package com.meizu.flyme.wallet.card.util;

import android.app.Activity;
import android.util.Log;

import com.meizu.flyme.wallet.module.MiniTabBean;
import com.vallaria.ad.bean.SdkInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's report facade: every event goes here with its parameters. No analytics service is
 * wired in, so the events are written to the log under the tag "Report".
 */
public class ReportCardUtils {
    private static final String TAG = "Report";
    /**
     * Synchronized, so each add's check-and-mark stays whole across threads; it only grows and is
     * empty again in a new process.
     */
    private static final Set<String> sReported = Collections.synchronizedSet(new HashSet<>());

    public enum Type {
        REQUEST_START, REQUEST_END, SHOWING
    }

    public static void report(String event) {
        report(event, new HashMap<>());
    }

    public static void report(String event, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        report(event, map);
    }

    /**
     * A null event is dropped, and null params log as {}.
     */
    public static void report(String event, Map<String, String> params) {
        if (event == null) {
            return;
        }
        Log.i(TAG, event + " " + (params == null ? "{}" : params));
    }

    /**
     * Says whether key was already reported in this process, and marks it, so a one-time event
     * reports once.
     */
    public static boolean isReport(String key) {
        // Set.add returns false for a key already present. The first call with "x" gives false and
        // marks it, and every later call with "x" gives true.
        return !sReported.add(key);
    }

    public static void adRequestReport(Type type, boolean success, String msg, int adPos, SdkInfo sdkInfo,
                                       Map<String, String> extra, boolean realTime, String event) {
        // A count of -1 tells the nine-argument overload to leave out the count key.
        adRequestReport(type, success, msg, adPos, sdkInfo, extra, realTime, event, -1);
    }

    public static void adRequestReport(Type type, boolean success, String msg, int adPos, SdkInfo sdkInfo,
                                       Map<String, String> extra, boolean realTime, String event, int count) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        // extra is copied first, so these fixed keys overwrite any extra entry with the same name.
        map.put("type", type.name());
        map.put("ad_pos", String.valueOf(adPos));
        // REQUEST_START has no result yet, so it gets no success or msg. Other types add msg only
        // on failure, and a null msg becomes the text "null".
        if (type != Type.REQUEST_START) {
            map.put("success", String.valueOf(success));
            if (!success) {
                map.put("msg", String.valueOf(msg));
            }
        }
        if (sdkInfo != null) {
            map.put("sdk_version", String.valueOf(sdkInfo.getSdkVersion()));
            map.put("source", String.valueOf(sdkInfo.getSource()));
        }
        // Only a count of 0 or more is written, so events from the eight-argument overload carry
        // no count.
        if (count >= 0) {
            map.put("count", String.valueOf(count));
        }
        map.put("real_time", String.valueOf(realTime));
        report(event, map);
    }

    public static void adClickReport(int adPos, String sdkVersion, String source, String clickType, String event) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_pos", String.valueOf(adPos));
        map.put("sdk_version", String.valueOf(sdkVersion));
        map.put("source", String.valueOf(source));
        map.put("click_type", String.valueOf(clickType));
        report(event, map);
    }

    /**
     * A null tab still reports the event, just with empty params.
     */
    public static void switchTabReport(String event, MiniTabBean tabBean) {
        Map<String, String> map = new HashMap<>();
        if (tabBean != null) {
            map.put("tab_name", String.valueOf(tabBean.getTabName()));
            map.put("tab_id", String.valueOf(tabBean.getTabId()));
        }
        report(event, map);
    }

    public static void reportInfoPageLoadSuccess() {
        report("mz_report_information_page_load_success");
    }

    public static void onPageStart(String page) {
        report("page_start", page);
    }

    public static void onPageEnd(String page) {
        report("page_end", page);
    }

    /**
     * activity must not be null: its simple class name is the logged value.
     */
    public static void onResume(Activity activity) {
        report("page_resume", activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        report("page_pause", activity.getClass().getSimpleName());
    }
}
