/*
 * Represents one row of the event table. It is either rebuilt from a query or created from an
 * EventLogItem, which it serializes once.
 */
package com.beltezo.kinglogsdk.model;

/**
 * 日志
 * 数据库中一条日志的对象封装
 */
public class LogItem {
    private String data;
    private int logType;
    private long insertTime;
    private int id;

    /**
     * Used for rows read back from the database, keeping the stored id that deleteEvents needs.
     */
    public LogItem(int id, String data, int logType, long insertTime) {
        this.id = id;
        this.data = data;
        this.logType = logType;
        this.insertTime = insertTime;
    }

    public LogItem(EventLogItem eventLogItem) {
        if (eventLogItem == null) {
            // A null event leaves data null and id, type and time at 0.
            return;
        }
        setLogType(eventLogItem.getLogType());
        setData(eventLogItem.toJsonString());
        insertTime = System.currentTimeMillis(); // 使用系统当前时间
    }

    public int getId() {
        return id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /**
     * "anr" maps to 0, "crash" to 1 and anything else to 2. A null type throws
     * NullPointerException.
     */
    public void setLogType(String logType) {
        if (logType.equals("anr")) {
            this.logType = 0;
        } else if (logType.equals("crash")) {
            this.logType = 1;
        } else if (logType.equals("eventError")) {
            this.logType = 2;
        } else {
            this.logType = 2; // 默认设置成eventError
        }
    }

    public long getInsertTime() {
        return insertTime;
    }

    public int getLogType() {
        return logType;
    }
}
