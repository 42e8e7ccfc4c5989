package com.velrodor.sdk.news.model;

import android.text.TextUtils;

/** A stock a news item is about; two are equal when market and code match. */
public final class StockInfo {
    public int setCode;
    public String code;
    public String name;

    @Override
    public boolean equals(Object o) {
        return o instanceof StockInfo && ((StockInfo) o).setCode == setCode && TextUtils.equals(((StockInfo) o).code, code);
    }

    @Override
    public int hashCode() {
        return setCode * 31 + (code == null ? 0 : code.hashCode());
    }
}
