/*
 * Holds one record of a long date, seven doubles and an int type, written with tags 1 to 9 in
 * declaration order and read back in the same order. It is the only struct here whose readFrom
 * passes true as the last argument, and it does so only for lChanDate at tag 1. Every other field
 * passes false.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class SQXChgData extends JceStruct
{
    static int cache_eType;
    public long lChanDate = 0;
    public double dCashBt = 0;
    public double dBonusShr = 0;
    public double dCapShr = 0;
    public double dAllotPct = 0;
    public double dAllotPrice = 0;
    public double dIssPri = 0;
    public double dIssShareNum = 0;
    public int eType = 0;

    public SQXChgData()
    {
    }

    /**
     * Sets all nine fields; eType is a plain int, so any value is stored unchanged.
     */
    public SQXChgData(long lChanDate, double dCashBt, double dBonusShr, double dCapShr, double dAllotPct, double dAllotPrice, double dIssPri, double dIssShareNum, int eType)
    {
        this.lChanDate = lChanDate;
        this.dCashBt = dCashBt;
        this.dBonusShr = dBonusShr;
        this.dCapShr = dCapShr;
        this.dAllotPct = dAllotPct;
        this.dAllotPrice = dAllotPrice;
        this.dIssPri = dIssPri;
        this.dIssShareNum = dIssShareNum;
        this.eType = eType;
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.beginStruct(_jce_double_precision_);
        // lChanDate, a primitive, goes out at tag 1 with no null check. A record from this writeTo
        // therefore always carries the tag that readFrom reads with true.
        os.write(lChanDate, 1);
        os.write(dCashBt, 2);
        os.write(dBonusShr, 3);
        os.write(dCapShr, 4);
        os.write(dAllotPct, 5);
        os.write(dAllotPrice, 6);
        os.write(dIssPri, 7);
        os.write(dIssShareNum, 8);
        os.write(eType, 9);
        os.endStruct();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        lChanDate = is.read(lChanDate, 1, true);
        dCashBt = is.read(dCashBt, 2, false);
        dBonusShr = is.read(dBonusShr, 3, false);
        dCapShr = is.read(dCapShr, 4, false);
        dAllotPct = is.read(dAllotPct, 5, false);
        dAllotPrice = is.read(dAllotPrice, 6, false);
        dIssPri = is.read(dIssPri, 7, false);
        dIssShareNum = is.read(dIssShareNum, 8, false);
        eType = is.read(eType, 9, false);
        _jce_double_precision_ = is.endStruct();
    }

}
