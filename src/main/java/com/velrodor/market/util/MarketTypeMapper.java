/*
 * Maps category codes 4, 5, 6 and 113 to market types 1, 3, 5 and 2; every other code gives 0.
 */
package com.velrodor.market.util;

public final class MarketTypeMapper {

    public static int toMarketType(int category) {
        if (category == 4) {
            return 1;
        }
        if (category == 5) {
            return 3;
        }
        if (category == 6) {
            return 5;
        }
        if (category == 113) {
            return 2;
        }
        return 0;
    }
}
