/*
 * State of one item in the security scan card: a name, an icon drawable, a package, progress
 * bounds, wait time, percentage and the current scan state. It always reports the security scan
 * type code.
 */
package com.meizu.flyme.wallet.card.bean;

import android.graphics.drawable.Drawable;

public class CardSecurityScanBean extends CardBaseBean {
    private String name;
    /**
     * Holds a live Drawable, so the icon is supplied at runtime rather than read from JSON data.
     */
    private Drawable icon;
    private String packageName;
    private int progress_start;
    private int progress_end;
    /**
     * Expected to hold one of the SCAN_STATE codes below. It is 0 (ready) until set.
     */
    private int curState; //扫描状态
    /**
     * A String id, unlike the int ids used by the other beans here.
     */
    private String id;
    private long waitTime;
    private float percentage;
    /**
     * Scan states in order: ready 0, running 1, success 2, exception 3, end 4.
     */
    public static final int SCAN_STATE__READY = 0;
    public static final int SCAN_STATE_ING = 1;
    public static final int SCAN_STATE_SUCCESS = 2;
    public static final int SCAN_STATE_EXCEPTION = 3;
    public static final int SCAN_STATE_END = 4;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProgress_start() {
        return progress_start;
    }

    public void setProgress_start(int progress_start) {
        this.progress_start = progress_start;
    }

    public int getProgress_end() {
        return progress_end;
    }

    public void setProgress_end(int progress_end) {
        this.progress_end = progress_end;
    }

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        this.curState = curState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Fixed security scan type, no matter what cardType holds.
     */
    @Override
    public int getCardType() {
        return CARD_TYPE_SECURITY_SCAN_CARD;
    }
}
