/*
 * Records one scan's type, timestamp and goal. It derives how many whole hours have passed since
 * the scan and whether the type is 1000 or above.
 */
package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

public class ScanRecordBean implements Serializable{
    private int scanType;

    private long scanTime;

    private int goal;

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    /**
     * 距离当前时间的时间
     */
    public int getIntervalHour() {
        // Elapsed milliseconds divided by 3,600,000 truncate toward zero, so a scan 90 minutes ago
        // gives 5,400,000 / 3,600,000 = 1. Math.abs also makes a future scanTime yield a positive
        // count.
        return Math.abs((int)((System.currentTimeMillis() - scanTime) / (1000 * 60 * 60)));
    }

    public boolean isWebIntent() {
        return scanType >= 1000;
    }
}
