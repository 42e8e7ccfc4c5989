/*
 * Plain holder for one day's pedometer reading: step count, distance derived from steps, formatted
 * last-update time and formatted date string.
 */
package com.meizu.flyme.stepinsurancelib.pedometer;

public class DateStepInfo {

    public int step;
    public int distance;
    public String lastUpdateTime;
    public String dateStr;

    public DateStepInfo(int step, int distance, String lastUpdateTime, String dateStr) {
        this.step = step;
        this.distance = distance;
        this.lastUpdateTime = lastUpdateTime;
        this.dateStr = dateStr;
    }
}
