/*
 * Event carrying two integers, a goal and a scan type, both set in the constructor and each
 * changeable afterwards through its own setter.
 */
package com.meizu.flyme.wallet.event;

public class SecurityScanEvent implements BaseEvent {

    private int goal;

    private int scanType;


    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public SecurityScanEvent(int goal, int type) {
        this.goal = goal;
        this.scanType = type;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }
}
