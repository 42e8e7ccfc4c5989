/*
 * Builds explicit intents for the market screens and starts them from the given context; stock
 * screens receive UPMarketData through the "data" extra.
 */
package com.velrodor.market.util;

import android.content.Context;
import android.content.Intent;

import com.velrodor.market.activity.MarketBlockActivity;
import com.velrodor.market.activity.MarketRiseFallActivity;
import com.velrodor.market.activity.MarketSearchActivity;
import com.velrodor.market.activity.MarketThousandActivity;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;

/**
 * Navigation helpers: open various market activities from one place.
 */
public final class MarketNavigator {

    /**
     * Wraps one stock in a one-element list and opens it at index 0; null does nothing.
     */
    public static void openStock(Context context, UPMarketData stock) {
        if (stock == null) return;
        ArrayList<UPMarketData> list = new ArrayList<>(1);
        list.add(stock);
        openStockList(context, list, 0);
    }

    /**
     * A null or empty list starts nothing; otherwise the list goes under "data" and the starting
     * position under "default", with index not checked against the list size.
     */
    public static void openStockList(Context context,
            ArrayList<UPMarketData> all,
            int index) {
        if (all == null || all.isEmpty()) return;
        Intent intent = new Intent(context, MarketStockActivity.class);
        intent.putParcelableArrayListExtra("data", all);
        intent.putExtra("default", index);
        context.startActivity(intent);
    }

    /**
     * The boolean rise travels as the "type" extra.
     */
    public static void openRiseFall(Context context, boolean rise) {
        Intent intent = new Intent(context, MarketRiseFallActivity.class);
        intent.putExtra("type", rise);
        context.startActivity(intent);
    }

    /**
     * Only type is put into the intent, under "type".
     */
    public static void openBlock(Context context, int category, int type) {
        Intent intent = new Intent(context, MarketBlockActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, MarketSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends one stock under "data" without the list wrapper used by openStockList; null does
     * nothing.
     */
    public static void openThousand(Context context, UPMarketData stock) {
        if (stock == null) return;
        Intent intent = new Intent(context, MarketThousandActivity.class);
        intent.putExtra("data", stock);
        context.startActivity(intent);
    }
}
