package cn.com.xy.sms.sdk.db.entity;

/** A row of one of the SDK's tables. */
public interface IDataItem {
}
