/*
 * Holds a date and sixteen doubles, the numeric part of SIndexData without its market, code, time
 * and name, and encodes them with tags 1 to 17. It has no reference fields, so writeTo writes
 * every tag unconditionally and the set of encoded tags never varies.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class SNrgIndexData extends JceStruct
{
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

    public SNrgIndexData()
    {
    }

    /**
     * Copies all seventeen values; since they are all primitives, the built object shares nothing
     * with the caller.
     */
    public SNrgIndexData(int iDate, double f1, double f2, double f3, double f4, double f5, double f6, double f7, double f8, double f9, double f10, double f11, double f12, double f13, double f14, double f15, double f16)
    {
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
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.beginStruct(_jce_double_precision_);
        os.write(iDate, 1);
        // Tags are shifted from SIndexData: fN is written at tag N plus 1, so f1 goes to 2 and f16
        // to 17, while SIndexData puts them at 4 and 19.
        os.write(f1, 2);
        os.write(f2, 3);
        os.write(f3, 4);
        os.write(f4, 5);
        os.write(f5, 6);
        os.write(f6, 7);
        os.write(f7, 8);
        os.write(f8, 9);
        os.write(f9, 10);
        os.write(f10, 11);
        os.write(f11, 12);
        os.write(f12, 13);
        os.write(f13, 14);
        os.write(f14, 15);
        os.write(f15, 16);
        os.write(f16, 17);
        os.endStruct();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.beginStruct();
        // Reads mirror the writes tag for tag. Each read is handed the field's current value,
        // which is 0 after the no-argument constructor.
        iDate = is.read(iDate, 1, false);
        f1 = is.read(f1, 2, false);
        f2 = is.read(f2, 3, false);
        f3 = is.read(f3, 4, false);
        f4 = is.read(f4, 5, false);
        f5 = is.read(f5, 6, false);
        f6 = is.read(f6, 7, false);
        f7 = is.read(f7, 8, false);
        f8 = is.read(f8, 9, false);
        f9 = is.read(f9, 10, false);
        f10 = is.read(f10, 11, false);
        f11 = is.read(f11, 12, false);
        f12 = is.read(f12, 13, false);
        f13 = is.read(f13, 14, false);
        f14 = is.read(f14, 15, false);
        f15 = is.read(f15, 16, false);
        f16 = is.read(f16, 17, false);
        _jce_double_precision_ = is.endStruct();
    }

}
