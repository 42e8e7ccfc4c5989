/*
 * Maps numeric security category codes to a one-character market label, a background color, and
 * membership in a filter group. The label and color methods test codes in the same order, block
 * codes from MarketFormatter.isBlockCategory first, so both give matching results for any code.
 */
package com.velrodor.market.util;

import android.content.Context;

import com.velrodor.upstocksdk.R;

public class MarketCategoryHelper {

    /**
     * Codes 10 and 11 share one label; any unlisted code, including 1 to 4, yields an empty
     * string.
     */
    public static String getMarketLabel(int category) {
        if (MarketFormatter.isBlockCategory(category)) {
            return "板";
        }
        if (category == 17) {
            return "债";
        }
        if (category == 13) {
            return "期";
        }
        if (category == 9) {
            return "基";
        }
        if (category == 10 || category == 11) {
            return "港";
        }
        if (category == 12) {
            return "美";
        }
        if (category == 14) {
            return "现";
        }
        if (category == 5) {
            return "指";
        }
        return "";
    }

    /**
     * Returns 0 for codes that have no label; the color resource is read on every call, without
     * the caching MarketFormatter uses.
     */
    public static int getMarketBgColor(Context context, int category) {
        if (MarketFormatter.isBlockCategory(category)) {
            return context.getResources().getColor(R.color.market_optional_block_bg_color);
        }
        if (category == 17) {
            return context.getResources().getColor(R.color.market_optional_bond_bg_color);
        }
        if (category == 13) {
            return context.getResources().getColor(R.color.market_optional_future_bg_color);
        }
        if (category == 9) {
            return context.getResources().getColor(R.color.market_optional_fund_bg_color);
        }
        if (category == 10 || category == 11) {
            return context.getResources().getColor(R.color.market_optional_hk_bg_color);
        }
        if (category == 12) {
            return context.getResources().getColor(R.color.market_optional_us_bg_color);
        }
        if (category == 14) {
            return context.getResources().getColor(R.color.market_optional_metal_bg_color);
        }
        if (category == 5) {
            return context.getResources().getColor(R.color.market_optional_index_bg_color);
        }
        return 0;
    }

    /**
     * categoryType 0 matches every category, 1 matches the range 1 to 4, 2 matches 10 or 11, and
     * each other known type matches exactly one category; unknown types match nothing. The tests
     * exclude each other, so their order does not change the result.
     */
    public static boolean matchesCategory(int categoryType, int category) {
        if (categoryType == 0) {
            return true;
        }
        if (categoryType == 1) {
            return category >= 1 && category <= 4;
        }
        if (categoryType == 2) {
            return category == 10 || category == 11;
        }
        if (categoryType == 3) {
            return category == 12;
        }
        if (categoryType == 5) {
            return category == 13;
        }
        if (categoryType == 6) {
            return category == 14;
        }
        if (categoryType == 7) {
            return category == 9;
        }
        if (categoryType == 4) {
            return category == 5;
        }
        return false;
    }

    public MarketCategoryHelper() {
    }
}
