/*
 * Serializes two doubles and an array of string-to-Double maps under tags 0, 1 and 2. Both doubles
 * are always written, and the array only when it is not null. readFrom reads the same tags in
 * order, and the precision value around them is saved so that re-encoding a decoded object uses it
 * again.
 */
package com.tormetra.protocol.DataCenter;

import com.tormetra.wup.jce.JceInputStream;
import com.tormetra.wup.jce.JceOutputStream;
import com.tormetra.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class HotAndChgInfo extends JceStruct {
    /**
     * Decode template for tag 2. It is a one-element array whose map holds an empty-string key
     * mapped to 0.0, giving readFrom the key and value types.
     */
    static Map<String, Double>[] cache_vDateHotInfo = new Map[1];
    public double fHotIndex = 0.0d;
    public double fChgRatio = 0.0d;
    public Map<String, Double>[] vDateHotInfo = null;

    static {
        HashMap map = new HashMap();
        map.put("", Double.valueOf(0.0d));
        cache_vDateHotInfo[0] = map;
    }

    public HotAndChgInfo() {
    }

    public HotAndChgInfo(double fHotIndex, double fChgRatio, Map<String, Double>[] vDateHotInfo) {
        this.fHotIndex = fHotIndex;
        this.fChgRatio = fChgRatio;
        this.vDateHotInfo = vDateHotInfo;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginPrecision(this._jce_double_precision_);
        jceOutputStream.write(this.fHotIndex, 0);
        jceOutputStream.write(this.fChgRatio, 1);
        if (this.vDateHotInfo != null) {
            jceOutputStream.write(this.vDateHotInfo, 2);
        }
        jceOutputStream.endPrecision();
    }

    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginPrecision();
        this.fHotIndex = jceInputStream.read(this.fHotIndex, 0, false);
        this.fChgRatio = jceInputStream.read(this.fChgRatio, 1, false);
        this.vDateHotInfo = (Map[]) jceInputStream.read((Object) cache_vDateHotInfo, 2, false);
        this._jce_double_precision_ = jceInputStream.endPrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
