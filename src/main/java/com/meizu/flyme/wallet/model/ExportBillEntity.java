package com.meizu.flyme.wallet.model;

/**
 * One bill record for export. Numeric fields default to zero, text fields to null.
 */
public class ExportBillEntity {
    public double amount;//账单的金额
    public int type;
    public String category;//分类
    public long time;//时间戳
    public String memo;//备注
    public String photoPath;//照片
}
