/*
 * Serializes forty fields at tags 0 through 39, each tag matching the field's declaration
 * position. It is the element type of the HStockHq arrays in HStockHqRsp, HStock2BlockRsp and
 * HType2StockRsp. writeTo writes every numeric field on every call, and it skips the four
 * order-book arrays, the HMoneyFlow and the four strings when they are null. readFrom reads every
 * tag in the same order, taking the primitive arrays and the HMoneyFlow through static caches
 * shared by all instances.
 */
package com.tormetra.protocol.HQSys;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

/** A quote of a stock, index or block. */
public final class HStockHq extends JceStruct {

    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";
    public short shtPrecise = (short) 0;
    public double dPrevClose = 0.0;
    public double dNowPrice = 0.0;
    public double dChgValue = 0.0;
    public double dChgRatio = 0.0;
    public double dOpen = 0.0;
    public double dHigh = 0.0;
    public double dLow = 0.0;
    public double dAvgPrice = 0.0;
    public long lNowVol = 0L;
    public long lVolume = 0L;
    public double dAmount = 0.0;
    public double dTurnoverRate = 0.0;
    public double dVolRatio = 0.0;
    public double dSwing = 0.0;
    public int iTradeDate = 0;
    public int iTradeTime = 0;
    public int iTradeStatus = 0;
    /**
     * Each side's prices and volumes are parallel arrays sent as separate tags 21 to 24. writeTo
     * and readFrom handle each array on its own, so keeping a side's two lengths equal is up to
     * the code that fills them.
     */
    public double[] vBuyPrice = null;
    public long[] vBuyVol = null;
    public double[] vSellPrice = null;
    public long[] vSellVol = null;
    public HMoneyFlow stMF = null;
    public String sHeadCode = "";
    public String sHeadName = "";
    public double dHeadNowPrice = 0.0;
    public double dHeadChgRatio = 0.0;
    public int iRiseCount = 0;
    public int iFallCount = 0;
    public int iEqualCount = 0;
    public double dHeadChgValue = 0.0;
    /** Level-2 order book totals: the price levels, their volume-weighted average price and total volume a side. */
    public int iBuyPriceNum = 0;
    public int iSellPriceNum = 0;
    public double dBuyAvgPrice = 0.0;
    public double dSellAvgPrice = 0.0;
    public long lBuyTotalVol = 0L;
    public long lSellTotalVol = 0L;

    /**
     * These are the objects handed to the read calls for tags 21 to 25; each primitive cache is a
     * one-element array of the field's element type, and all are shared by every HStockHq
     * instance.
     */
    static final double[] cache_vBuyPrice = new double[1];
    static final long[] cache_vBuyVol = new long[1];
    static final double[] cache_vSellPrice = new double[1];
    static final long[] cache_vSellVol = new long[1];
    static final HMoneyFlow cache_stMF = new HMoneyFlow();

    @Override
    public void writeTo(JceOutputStream os) {
        // Tags are fixed literals, not positions. A new field needs an unused tag, 40 or above, in
        // both writeTo and readFrom, because reusing a tag would pair stored values with the wrong
        // field.
        os.write(shtSetcode, 0);
        if (sCode != null) {
            os.write(sCode, 1);
        }
        if (sName != null) {
            os.write(sName, 2);
        }
        os.write(shtPrecise, 3);
        os.write(dPrevClose, 4);
        os.write(dNowPrice, 5);
        os.write(dChgValue, 6);
        os.write(dChgRatio, 7);
        os.write(dOpen, 8);
        os.write(dHigh, 9);
        os.write(dLow, 10);
        os.write(dAvgPrice, 11);
        // Volumes are longs, while prices, amounts and ratios are doubles. Changing a field's Java
        // type changes which write overload runs, so the read at that tag must change with it.
        os.write(lNowVol, 12);
        os.write(lVolume, 13);
        os.write(dAmount, 14);
        os.write(dTurnoverRate, 15);
        os.write(dVolRatio, 16);
        os.write(dSwing, 17);
        os.write(iTradeDate, 18);
        os.write(iTradeTime, 19);
        os.write(iTradeStatus, 20);
        // Only a null array is skipped; an empty array is not null, so it is still passed to
        // write.
        if (vBuyPrice != null) {
            os.write(vBuyPrice, 21);
        }
        if (vBuyVol != null) {
            os.write(vBuyVol, 22);
        }
        if (vSellPrice != null) {
            os.write(vSellPrice, 23);
        }
        if (vSellVol != null) {
            os.write(vSellVol, 24);
        }
        if (stMF != null) {
            os.write(stMF, 25);
        }
        if (sHeadCode != null) {
            os.write(sHeadCode, 26);
        }
        if (sHeadName != null) {
            os.write(sHeadName, 27);
        }
        os.write(dHeadNowPrice, 28);
        os.write(dHeadChgRatio, 29);
        os.write(iRiseCount, 30);
        os.write(iFallCount, 31);
        os.write(iEqualCount, 32);
        os.write(dHeadChgValue, 33);
        os.write(iBuyPriceNum, 34);
        os.write(iSellPriceNum, 35);
        os.write(dBuyAvgPrice, 36);
        os.write(dSellAvgPrice, 37);
        os.write(lBuyTotalVol, 38);
        os.write(lSellTotalVol, 39);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Reads follow writeTo's tag order exactly, and each primitive read gets the field's
        // current value, which on a new instance is the initializer (0, 0.0 or 0L).
        shtSetcode = is.read(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        shtPrecise = is.read(shtPrecise, 3, false);
        dPrevClose = is.read(dPrevClose, 4, false);
        dNowPrice = is.read(dNowPrice, 5, false);
        dChgValue = is.read(dChgValue, 6, false);
        dChgRatio = is.read(dChgRatio, 7, false);
        dOpen = is.read(dOpen, 8, false);
        dHigh = is.read(dHigh, 9, false);
        dLow = is.read(dLow, 10, false);
        dAvgPrice = is.read(dAvgPrice, 11, false);
        lNowVol = is.read(lNowVol, 12, false);
        lVolume = is.read(lVolume, 13, false);
        dAmount = is.read(dAmount, 14, false);
        dTurnoverRate = is.read(dTurnoverRate, 15, false);
        dVolRatio = is.read(dVolRatio, 16, false);
        dSwing = is.read(dSwing, 17, false);
        iTradeDate = is.read(iTradeDate, 18, false);
        iTradeTime = is.read(iTradeTime, 19, false);
        iTradeStatus = is.read(iTradeStatus, 20, false);
        // The primitive arrays are read with their own caches and assigned without a cast, unlike
        // the HMoneyFlow at tag 25, whose argument is cast to Object and whose result is cast
        // back.
        vBuyPrice = is.read(cache_vBuyPrice, 21, false);
        vBuyVol = is.read(cache_vBuyVol, 22, false);
        vSellPrice = is.read(cache_vSellPrice, 23, false);
        vSellVol = is.read(cache_vSellVol, 24, false);
        stMF = (HMoneyFlow) is.read((Object) cache_stMF, 25, false);
        sHeadCode = is.readString(26, false);
        sHeadName = is.readString(27, false);
        dHeadNowPrice = is.read(dHeadNowPrice, 28, false);
        dHeadChgRatio = is.read(dHeadChgRatio, 29, false);
        iRiseCount = is.read(iRiseCount, 30, false);
        iFallCount = is.read(iFallCount, 31, false);
        iEqualCount = is.read(iEqualCount, 32, false);
        dHeadChgValue = is.read(dHeadChgValue, 33, false);
        iBuyPriceNum = is.read(iBuyPriceNum, 34, false);
        iSellPriceNum = is.read(iSellPriceNum, 35, false);
        dBuyAvgPrice = is.read(dBuyAvgPrice, 36, false);
        dSellAvgPrice = is.read(dSellAvgPrice, 37, false);
        lBuyTotalVol = is.read(lBuyTotalVol, 38, false);
        lSellTotalVol = is.read(lSellTotalVol, 39, false);
    }
}
