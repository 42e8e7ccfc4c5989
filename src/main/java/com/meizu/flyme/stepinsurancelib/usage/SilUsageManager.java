/*
 * Thin wrapper around UsageStatsProxy that reports named pages and events for usage statistics.
 * The enums map each page or event to the fixed string sent to the proxy. A null enum value is
 * ignored, and every event is sent with a null second argument and an optional value.
 */
package com.meizu.flyme.stepinsurancelib.usage;

import android.content.Context;

import com.meizu.statsapp.UsageStatsProxy;

public class SilUsageManager {

    private static SilUsageManager sInstance;

    private final UsageStatsProxy mStatsProxy;

    private SilUsageManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        mStatsProxy = UsageStatsProxy.getOnlineInstance(
                context.getApplicationContext(), true);
    }

    /**
     * Created on the first call from that call's application context. Later calls return the same
     * instance and ignore their context.
     */
    public static SilUsageManager instance(Context context) {
        if (sInstance == null) {
            sInstance = new SilUsageManager(context);
        }
        return sInstance;
    }

    public enum InsurancePage {
        PAGE_PEDO_SETUP("step_insurance_page_pedo_setup"),
        PAGE_MAIN("step_insurance_page_main");

        private final String mName;

        InsurancePage(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public enum InsuranceEvent {
        EVENT_STEP_INSURANCE_START("step_insurance_start"),

        EVENT_PEDO_SETUP_START("step_insurance_pedo_setup_start"),

        EVENT_PEDO_SETUP_INSTALL("step_insurance_pedo_setup_install"),
        EVENT_PEDO_SETUP_BIND("step_insurance_pedo_setup_bind"),
        EVENT_PEDO_SETUP_UPDATE("step_insurance_pedo_setup_update"),
        EVENT_PEDO_SETUP_CANCEL("step_insurance_pedo_setup_cancel"),
        EVENT_PEDO_SETUP_SUCCESS("step_insurance_pedo_setup_success");


        private final String mName;

        InsuranceEvent(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public void onEvent(InsuranceEvent event) {
        onEvent(event, null);
    }

    public void onEvent(InsuranceEvent event, String value) {
        if (event != null) {
            onEvent(event.getName(), value);
        }
    }

    /**
     * Raw-name overload for events outside InsuranceEvent. Unlike the enum overloads, it does not
     * check for null.
     */
    public void onEvent(String name, String value) {
        mStatsProxy.onEvent(name, null, value);
    }

    public void onPageStart(InsurancePage page) {
        if (page != null) {
            mStatsProxy.onPageStart(page.getName());
        }
    }

    public void onPageStop(InsurancePage page) {
        if (page != null) {
            mStatsProxy.onPageStop(page.getName());
        }
    }
}
