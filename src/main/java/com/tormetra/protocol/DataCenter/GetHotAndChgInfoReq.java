package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

public final class GetHotAndChgInfoReq extends JceStruct {

    /**
     * Single-element prototype shared by all instances; it is passed to the reader only to
     * describe the element type of tag 1.
     */
    static StockParam cache_vStockParam[] = new StockParam[1];
    static int cache_iHotType;
    public String sBusId="";
    public StockParam[] vStockParam=null;
    public int iCountDays=0;
    public int iRangeStartHour=0;
    public int iCountHour=0;
    public int iHotType=0;

    static {
        cache_vStockParam[0] = new StockParam();
        cache_iHotType = 0;
    }

    public GetHotAndChgInfoReq() {
    }

    public GetHotAndChgInfoReq(String sBusId, StockParam[] vStockParam, int iCountDays, int iRangeStartHour, int iCountHour, int iHotType) {
        this.sBusId=sBusId;
        this.vStockParam=vStockParam;
        this.iCountDays=iCountDays;
        this.iRangeStartHour=iRangeStartHour;
        this.iCountHour=iCountHour;
        this.iHotType=iHotType;
    }

    public void writeTo(JceOutputStream _os) {
        _os.beginPrecision(this._jce_double_precision_);
        if(null != this.sBusId) {
            _os.write(this.sBusId, 0);
        }
        if(null != this.vStockParam) {
        	_os.write(this.vStockParam, 1);
        }
        // The four ints are always written, even when zero, because primitives have no null state
        // to test.
        _os.write(this.iCountDays, 2);
        _os.write(this.iRangeStartHour, 3);
        _os.write(this.iCountHour, 4);
        _os.write(this.iHotType, 5);
        _os.endPrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.beginPrecision();
        // Nothing here checks ranges, so whatever ints the sender wrote for the day and hour
        // settings are taken as they are.
        this.sBusId = _is.readString(0,false);
        this.vStockParam = (StockParam[])_is.read(cache_vStockParam, 1, false);
        this.iCountDays = _is.read(this.iCountDays,2,false);
        this.iRangeStartHour = _is.read(this.iRangeStartHour,3,false);
        this.iCountHour = _is.read(this.iCountHour,4,false);
        this.iHotType = _is.read(this.iHotType, 5, false);
        // The reader's precision is kept so a later writeTo on this object starts from the same
        // value.
        this._jce_double_precision_ = _is.endPrecision();
    }

	public void display(StringBuilder _os, int _level) {
	}
}
