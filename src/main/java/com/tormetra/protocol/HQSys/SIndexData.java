/*
 * Holds one record of a market, code, date, sixteen double values, a time and a name, and turns it
 * to and from a JCE tagged stream. writeTo and readFrom walk the fields in the same order with the
 * same tags, 1 through 21. A record written by one therefore comes back field for field through
 * the other. The exception is a null sCode or sName, which is left out on write, so the reader
 * meets no tag 2 or 21.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class SIndexData extends JceStruct
{
    public short shtMarket = 0;
    public String sCode = "";
    public int iDate = 0;
    public double f1 = 0;
    public double f2 = 0;
    public double f3 = 0;
    public double f4 = 0;
    public double f5 = 0;
    public double f6 = 0;
    public double f7 = 0;
    public double f8 = 0;
    public double f9 = 0;
    public double f10 = 0;
    public double f11 = 0;
    public double f12 = 0;
    public double f13 = 0;
    public double f14 = 0;
    public double f15 = 0;
    public double f16 = 0;
    public int iTime = 0;
    public String sName = "";

    public SIndexData()
    {
    }

    /**
     * Assigns every field in declaration order. The strings are stored as given, so passing null
     * here means writeTo will omit that tag.
     */
    public SIndexData(short shtMarket, String sCode, int iDate, double f1, double f2, double f3, double f4, double f5, double f6, double f7, double f8, double f9, double f10, double f11, double f12, double f13, double f14, double f15, double f16, int iTime, String sName)
    {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.iDate = iDate;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.f4 = f4;
        this.f5 = f5;
        this.f6 = f6;
        this.f7 = f7;
        this.f8 = f8;
        this.f9 = f9;
        this.f10 = f10;
        this.f11 = f11;
        this.f12 = f12;
        this.f13 = f13;
        this.f14 = f14;
        this.f15 = f15;
        this.f16 = f16;
        this.iTime = iTime;
        this.sName = sName;
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        // beginStruct must come first and endStruct last. The flag passed in is the inherited
        // _jce_double_precision_, which readFrom sets from endStruct's result, so a decoded record
        // writes back with the same setting.
        os.beginStruct(_jce_double_precision_);
        os.write(shtMarket, 1);
        if (null != sCode)
        {
            os.write(sCode, 2);
        }
        os.write(iDate, 3);
        // Each fN goes out at tag N plus 3, so f1 is at 4 and f16 at 19; readFrom must use the
        // same numbers or values land in the wrong fields.
        os.write(f1, 4);
        os.write(f2, 5);
        os.write(f3, 6);
        os.write(f4, 7);
        os.write(f5, 8);
        os.write(f6, 9);
        os.write(f7, 10);
        os.write(f8, 11);
        os.write(f9, 12);
        os.write(f10, 13);
        os.write(f11, 14);
        os.write(f12, 15);
        os.write(f13, 16);
        os.write(f14, 17);
        os.write(f15, 18);
        os.write(f16, 19);
        os.write(iTime, 20);
        if (null != sName)
        {
            os.write(sName, 21);
        }
        os.endStruct();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        shtMarket = is.read(shtMarket, 1, false);
        // Strings are read with readString, which, unlike the numeric reads, is not handed the
        // field's current value.
        sCode = is.readString(2, false);
        iDate = is.read(iDate, 3, false);
        f1 = is.read(f1, 4, false);
        f2 = is.read(f2, 5, false);
        f3 = is.read(f3, 6, false);
        f4 = is.read(f4, 7, false);
        f5 = is.read(f5, 8, false);
        f6 = is.read(f6, 9, false);
        f7 = is.read(f7, 10, false);
        f8 = is.read(f8, 11, false);
        f9 = is.read(f9, 12, false);
        f10 = is.read(f10, 13, false);
        f11 = is.read(f11, 14, false);
        f12 = is.read(f12, 15, false);
        f13 = is.read(f13, 16, false);
        f14 = is.read(f14, 17, false);
        f15 = is.read(f15, 18, false);
        f16 = is.read(f16, 19, false);
        iTime = is.read(iTime, 20, false);
        sName = is.readString(21, false);
        _jce_double_precision_ = is.endStruct();
    }

}
