/*
 * Builds lists of UPMarketData holding only identity fields (set code, code, name and optionally
 * category) from parallel arrays.
 */
package com.velrodor.market.util;

import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;

public final class MarketDataFactory {

    /**
     * A null codes array gives null rather than an empty list; names must be at least as long as
     * codes, or indexing throws ArrayIndexOutOfBoundsException. Every entry shares the one
     * setCode.
     */
    public static ArrayList<UPMarketData> createList(int setCode, String[] codes, String[] names) {
        if (codes == null) {
            return null;
        }
        ArrayList<UPMarketData> list = new ArrayList<>(codes.length);
        for (int i = 0, len = codes.length; i < len; ++i) {
            UPMarketData data = new UPMarketData();
            data.setCode = setCode;
            data.code = codes[i];
            data.name = names[i];
            list.add(data);
        }
        return list;
    }

    /**
     * Same contract, but setCodes is indexed per entry and must be as long as codes, while the
     * single category is stamped on all entries.
     */
    public static ArrayList<UPMarketData> createListWithCategory(int[] setCodes, String[] codes, String[] names, int category) {
        if (codes == null) {
            return null;
        }
        ArrayList<UPMarketData> list = new ArrayList<>(codes.length);
        for (int i = 0, len = codes.length; i < len; ++i) {
            UPMarketData data = new UPMarketData();
            data.setCode = setCodes[i];
            data.code = codes[i];
            data.name = names[i];
            data.category = category;
            list.add(data);
        }
        return list;
    }
}
