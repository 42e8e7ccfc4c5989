/*
 * Tracks anti-fraud scan state in one shared instance: scan records keyed by scan type, and saved
 * values keyed by save type. Both maps are read from JSON through SPUtils when the instance is
 * first built. The setters write the whole map back as JSON. The read methods turn stored
 * timestamps into elapsed days or hours. They then map those to banner codes, per-type status
 * codes and notification text, using an hour threshold read from settings to decide when the
 * protected state ends.
 */
package com.meizu.flyme.wallet.card.bean;

import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SecurityInfoManager {

    private static volatile SecurityInfoManager sInstance;

    /**
     * Kept only in memory: it starts true for each new instance and changes only through
     * setFirstLoadFeed.
     */
    private boolean isFirstLoadFeed = true;

    private Map<Integer, SecuritySaveBean> mSaveBeanMap;
    private final Map<Integer, ScanRecordBean> mScanRecordBeanMap;

    public static final int SCAN_TYPE_HADOOP = 2;
    public static final int SCAN_TYPE_APP = 4;
    /**
     * getScanLastIntervalHour skips every record whose type is at or above this value, so network
     * records never count as the latest scan.
     */
    public static final int SCAN_TYPE_NETWORK = 1000;
    public static final int SCAN_TYPE_SYSTEM = 1;
    public static final int SCAN_TYPE_PROPERTY = 3;
    public static final int SCAN_TYPE_NETWORK_SPEED = 5;

    public static final int SAVE_TYPE_BASE_GOAL = 101;
    public static final int SAVE_TYPE_BANNER_SUP = 100;
    public static final int SAVE_TYPE_INTERNET_SAFE = 102;

    /**
     * Day count from the previous notification build; while it stays the same and mRandomNum is
     * positive, the same random count is reused.
     */
    int mLastIntervalDay;
    int mRandomNum = 0;

    /**
     * Double-checked locking; the field is volatile so a thread that skips the lock never sees a
     * half-built instance.
     */
    public static SecurityInfoManager getManager() {
        if (sInstance == null) {
            synchronized (SecurityInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new SecurityInfoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null or empty stored string gives an empty map; otherwise Gson rebuilds the HashMap from
     * the saved JSON.
     */
    private SecurityInfoManager() {
        String securityLocalData = SPUtils.getSecurityLocalData(InitApp.getAppContext());
        if (StringUtil.isNull(securityLocalData)) {
            mSaveBeanMap = new HashMap<>();
        } else {
            mSaveBeanMap = GsonUtils.fromJson(securityLocalData, new TypeToken< HashMap <Integer, SecuritySaveBean>>() {
            }.getType());
        }
        String scanLastTime = SPUtils.getScanLastTime(InitApp.getAppContext());
        if (StringUtil.isNull(scanLastTime)) {
            mScanRecordBeanMap = new HashMap<>();
        } else {
            mScanRecordBeanMap = GsonUtils.fromJson(scanLastTime, new TypeToken<HashMap <Integer, ScanRecordBean>>() {
            }.getType());
        }

    }

    public Map<Integer, SecuritySaveBean> getLocalSaveBeanMap() {
        return mSaveBeanMap;
    }

    public Map<Integer, ScanRecordBean> getScanRecordBeanMap() {
        return mScanRecordBeanMap;
    }

    /**
     * A missing type gets a fresh record that is not put into the map. Its goal is 16 for system
     * scans, 3 for types 2, 3 and 4, and 2 for anything else, so getScanRecord(5) returns goal 2.
     */
    public ScanRecordBean getScanRecord(int type) {
        ScanRecordBean scanRecordBean = mScanRecordBeanMap.get(type);
        if (scanRecordBean == null) {
            scanRecordBean = new ScanRecordBean();
            scanRecordBean.setScanType(type);
            if (type == SCAN_TYPE_SYSTEM) {
                scanRecordBean.setGoal(16);
            } else if (type == SCAN_TYPE_HADOOP) {
                scanRecordBean.setGoal(3);
            }else if (type == SCAN_TYPE_PROPERTY) {
                scanRecordBean.setGoal(3);
            }else if (type == SCAN_TYPE_APP) {
                scanRecordBean.setGoal(3);
            }else {
                scanRecordBean.setGoal(2);
            }
        }
        return scanRecordBean;
    }

    /**
     * Replaces any earlier record with one holding only time and type, then saves the whole map
     * and refreshes the ongoing notification.
     */
    public void setScanRecord(int type, long time) {
        ScanRecordBean scanRecordBean = new ScanRecordBean();
        scanRecordBean.setScanTime(time);
        scanRecordBean.setScanType(type);
        mScanRecordBeanMap.put(type, scanRecordBean);
        SPUtils.setScanLastTime(InitApp.getAppContext(), GsonUtils.toJson(mScanRecordBeanMap));

        NotificationUtils.sendOngoingNotificationIfNeed();
    }


    /**
     * Unlike getScanRecord, a missing type is stored in the map with value 0, but it is not saved
     * until the next setLocalValue call.
     */
    public SecuritySaveBean getLocalBean(int type){
        SecuritySaveBean securitySaveBean = mSaveBeanMap.get(type);
        if (securitySaveBean == null) {
            securitySaveBean = new SecuritySaveBean();
            securitySaveBean.setType(type);
            securitySaveBean.setValue(0);
            mSaveBeanMap.put(type, securitySaveBean);
        }
        return securitySaveBean;
    }

    /**
     * Builds a new bean with only type and value, replaces the old entry and saves the whole map
     * as JSON.
     */
    public void setLocalValue(int type, int value){
        SecuritySaveBean securitySaveBean = new SecuritySaveBean();
        securitySaveBean.setType(type);
        securitySaveBean.setValue(value);
        mSaveBeanMap.put(type, securitySaveBean);
        SPUtils.setSecurityLocalData(InitApp.getInstance(), GsonUtils.toJson(mSaveBeanMap));
    }

    /**
     * Whole days since the last scan of this type; with no record the time is 0, so the count runs
     * from the epoch. For example, a scan 36 hours ago gives 129600000 / 86400000 = 1. abs keeps
     * future timestamps positive.
     */
    public int getScanIntervalDay(int type) {
        ScanRecordBean scanRecordBean = mScanRecordBeanMap.get(type);
        long time = scanRecordBean == null ? 0 : scanRecordBean.getScanTime();
        return Math.abs((int) ((System.currentTimeMillis() - time) / (24 * 3600 * 1000)));
    }


    /**
     * Same day arithmetic as getScanIntervalDay, but measured from the saved bean's tamp value.
     */
    public int getLocalIntervalDay(int type) {
        SecuritySaveBean securitySaveBean = mSaveBeanMap.get(type);
        long time = securitySaveBean == null ? 0 : securitySaveBean.getTamp();
        return Math.abs((int) ((System.currentTimeMillis() - time) / (24 * 3600 * 1000)));
    }



    /**
     * Takes the latest scan time among types below 1000 and returns whole hours since then. An
     * empty map leaves lastTime at 0, giving the hours since the epoch.
     */
    public int getScanLastIntervalHour() {
        long lastTime = 0;
        for (ScanRecordBean detectionTime : mScanRecordBeanMap.values()) {
            if (detectionTime.getScanType() >= SCAN_TYPE_NETWORK) {
                continue;
            }
            if (lastTime < detectionTime.getScanTime())
                lastTime = detectionTime.getScanTime();
        }
        return Math.abs((int) ((System.currentTimeMillis() - lastTime) / (3600 * 1000)));
    }

    /**
     * Returns null when either notification switch is off. Otherwise, while the last scan is
     * within the threshold, the title shows the protected state; after that it shows a random
     * suspect count.
     */
    public SecurityNotifyBean getSecurityNotifyData() {
        if (!SPUtils.isOpenNotify() || !SPUtils.isOpenSettingNotifySwitch()) {
            return null;
        }
        SecurityNotifyBean securityNotifyBean = new SecurityNotifyBean();
        int intervalHour = getScanLastIntervalHour();
        int intervalDay = intervalHour / 24;
        if (intervalHour <= getStateChangeIntervalHour()) {
            securityNotifyBean.setTitle("防诈骗保护中");
        } else {
            // A new count is drawn on the first call or when the day count changes, so it stays
            // fixed within a day.
            if (mRandomNum <= 0 || mLastIntervalDay != intervalDay) {
                Random random = new Random();
                // 0 to 4 days gives 1 to 3, 5 to 6 days gives 3 to 5, and later gives 5 to 8. For
                // example, 130 hours is day 5, which gives 3, 4 or 5.
                if (intervalDay <= 4) {
                    mRandomNum = random.nextInt(3) + 1;
                } else if (intervalDay <= 6) {
                    mRandomNum = random.nextInt(3) + 3;
                } else {
                    mRandomNum = random.nextInt(4) + 5;
                }
            }
            securityNotifyBean.setTitle(String.format("有%1$d条疑似诈骗信息", mRandomNum));
            securityNotifyBean.setKeyWord(String.format("有%1$d条", mRandomNum));
        }
        securityNotifyBean.setSubText("立即查看");
        securityNotifyBean.setIntent(SecurityHomeActivity.getIntent(InitApp.getAppContext(), 0));
        // Updated on every non-null return, including the protected case, so the next day change
        // is detected.
        mLastIntervalDay = intervalDay;
        return securityNotifyBean;
    }

    /**
     * Returns 1 before any first scan and 7 within the threshold. Otherwise day 0 to 2 gives 2, 3
     * to 5 gives 3, and later gives 4. For example, 60 hours with the default 24-hour threshold is
     * day 2, giving 2.
     */
    public int getSecurityBannerStatus() {
        long first_scan_time = SPUtils.getSecurityScanFirstTime(InitApp.getAppContext());
        int intervalHour = getScanLastIntervalHour();
        int intervalDay = intervalHour / 24;
        if (first_scan_time == 0) {
            return 1;
        } else if (intervalHour <= getStateChangeIntervalHour()) {
            return 7;
        } else if (intervalDay <= 2) {
            return 2;
        } else if (intervalDay > 2 && intervalDay <= 5) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Only types 1 to 4 are graded; others give -1. Days come from the record's own
     * getIntervalHour / 24, using the same 1 to 4 codes as the banner but without code 7.
     */
    public int getSecurityStatus(int type) {
        if (type < SCAN_TYPE_SYSTEM || type > SCAN_TYPE_APP) {
            return -1;
        }
        ScanRecordBean scanRecordBean = getScanRecord(type);
        if (scanRecordBean == null) {
            return -1;
        }
        long first_scan_time = SPUtils.getSecurityScanFirstTime(InitApp.getAppContext());
        int intervalDay = scanRecordBean.getIntervalHour() / 24;
        if (first_scan_time == 0) {
            return 1;
        } else if (intervalDay >= 0 && intervalDay <= 2) {
            return 2;
        } else if (intervalDay > 2 && intervalDay <= 5) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Reads "fraudPreventionResetTime" from the "common" store with a default of 24 hours; the
     * result is cast to int.
     */
    public static int getStateChangeIntervalHour() {
        return (int) SPUtils.get(InitApp.getAppContext(), "fraudPreventionResetTime", 24, "common");
    }

    public void setFirstLoadFeed(boolean firstLoadFeed) {
        isFirstLoadFeed = firstLoadFeed;
    }

    public boolean isFirstLoadFeed() {
        return isFirstLoadFeed;
    }
}
