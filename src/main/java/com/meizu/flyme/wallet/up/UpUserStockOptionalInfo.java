/*
 * Holds one entry of a user's optional stock list: its code, name and market set code, plus quote
 * figures and a trade status. Entries are built either by fromValue, which sets only the identity,
 * or by parse, which copies every field from a UPOptional. refreshData then overwrites the quote
 * fields in place. isSameStock matches entries by identity only, while equals also compares every
 * quote field.
 */
package com.meizu.flyme.wallet.up;

import android.text.TextUtils;

import com.velrodor.sdk.user.entity.UPOptional;

public class UpUserStockOptionalInfo {
    public String code;
    public String name;
    public double nowPrice;
    public double changeValue;
    public double changeRatio;
    public int setCode;
    public int tradeStatus;

    /**
     * Private, so instances come only from the two factory methods.
     */
    private UpUserStockOptionalInfo() {
    }

    /**
     * Quote fields stay 0.0, so dataValid is false until refreshData supplies a nonzero price.
     */
    public static UpUserStockOptionalInfo fromValue(String code, String name, int setCode) {
        UpUserStockOptionalInfo info = new UpUserStockOptionalInfo();
        info.code = code;
        info.name = name;
        info.setCode = setCode;
        return info;
    }

    public static UpUserStockOptionalInfo parse(UPOptional optional) {
        UpUserStockOptionalInfo info = new UpUserStockOptionalInfo();
        info.code = optional.code;
        info.name = optional.name;
        info.nowPrice = optional.nowPrice;
        info.changeValue = optional.changeValue;
        info.changeRatio = optional.changeRatio;
        info.setCode = optional.setCode;
        info.tradeStatus = optional.tradeStatus;
        return info;
    }

    public boolean dataValid() {
        // A negative price counts as valid here, unlike in isValueAvailable.
        return nowPrice != 0.0;
    }

    public boolean stockSuspension() {
        // True only for status codes 3 and 10.
        return tradeStatus == 3 || tradeStatus == 10;
    }

    /**
     * code and setCode are not touched, so the entry keeps its identity across refreshes.
     */
    public void refreshData(double nowPrice, double changeValue, double changeRatio, String name, int tradeStatus) {
        this.nowPrice = nowPrice;
        this.changeValue = changeValue;
        this.changeRatio = changeRatio;
        this.name = name;
        this.tradeStatus = tradeStatus;
    }

    public boolean isSameStock(int stockMarketType, String stockCode) {
        // TextUtils.equals treats two null codes as equal.
        return TextUtils.equals(code, stockCode) && setCode == stockMarketType;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null || !(o instanceof UpUserStockOptionalInfo)) {
            return result;
        }

        if (o == this) {
            return true;
        }
        UpUserStockOptionalInfo info = (UpUserStockOptionalInfo) o;
        // Doubles are compared with ==, so a NaN price makes two otherwise identical entries
        // unequal.
        if (TextUtils.equals(code, info.code)
                && TextUtils.equals(name, info.name)
                && nowPrice == info.nowPrice
                && changeValue == info.changeValue
                && changeRatio == info.changeRatio
                && setCode == info.setCode
                && tradeStatus == info.tradeStatus) {
            result = true;
        }
        return result;
    }

    public boolean isValueAvailable() {
        // For example, price 0 and change 0.5 gives true, while price -1 and change -2 gives
        // false.
        return nowPrice > 0 || changeValue > 0;
    }

    /**
     * Ignores the quote fields, so an entry still matches after its price changes.
     */
    public boolean isSameStock(UpUserStockOptionalInfo newOptionalInfo) {
        return TextUtils.equals(code, newOptionalInfo.code)
                && TextUtils.equals(name, newOptionalInfo.name)
                && setCode == newOptionalInfo.setCode;
    }

    @Override
    public String toString() {
        return "UpUserStockOptionalInfo{" +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", nowPrice=" + nowPrice +
                ", changeValue=" + changeValue +
                ", changeRatio=" + changeRatio +
                ", setCode=" + setCode +
                ", tradeStatus=" + tradeStatus +
                '}';
    }
}
