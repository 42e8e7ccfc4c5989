package com.ixterio.moneysdk.ui.addtrans.model;

/**
 * One row of the day wheel: the day of the month and its week day label.
 */
public class DayItemVo {
    private int day;
    private String week;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
