/*
 * Static converters that copy quote-protocol reply structs field by field into the SDK's data
 * classes, narrowing ints to short or byte where the target fields are smaller. Each call builds
 * fresh lists, arrays or objects; nothing is cached and no state is shared between calls.
 * Single-struct inputs differ on null: money flow and A/H items give null, deal stats and broker
 * queues give zeroed or empty objects, and the stock base info conversion expects a non-null
 * struct. Elements inside a non-null array are dereferenced without checks, so they must be
 * non-null.
 */
package com.velrodor.sdk.market.request.codec;

import android.util.SparseIntArray;

import com.tormetra.protocol.HQSys.HAHStock;
import com.tormetra.protocol.HQSys.HAnalyData;
import com.tormetra.protocol.HQSys.HBrokerQueue;
import com.tormetra.protocol.HQSys.HDealStat;
import com.tormetra.protocol.HQSys.HMFlowRank;
import com.tormetra.protocol.HQSys.HMinuteData;
import com.tormetra.protocol.HQSys.HMoneyFlow;
import com.tormetra.protocol.HQSys.HOrderData;
import com.tormetra.protocol.HQSys.HPriceOrder;
import com.tormetra.protocol.HQSys.HSZFYItem;
import com.tormetra.protocol.HQSys.HStockBaseInfo;
import com.tormetra.protocol.HQSys.HStockDDZ;
import com.tormetra.protocol.HQSys.HStockHq;
import com.tormetra.protocol.HQSys.HTickData;
import com.tormetra.protocol.HQSys.HTransData;
import com.tormetra.protocol.HQSys.HTypeStatus;
import com.tormetra.protocol.HQSys.SIndexData;
import com.velrodor.sdk.market.UPMarketConstant;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.data.UPMarketAHData;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;
import com.velrodor.sdk.market.data.UPMarketDDEData;
import com.velrodor.sdk.market.data.UPMarketIndexData;
import com.velrodor.sdk.market.data.UPMarketIndexStockData;
import com.velrodor.sdk.market.data.UPMarketKLineData;
import com.velrodor.sdk.market.data.UPMarketL2PoolData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;
import com.velrodor.sdk.market.data.UPMarketMoneyFlowData;
import com.velrodor.sdk.market.data.UPMarketMoneyRankData;
import com.velrodor.sdk.market.data.UPMarketOrderQueueData;
import com.velrodor.sdk.market.data.UPMarketPriceOrderData;
import com.velrodor.sdk.market.data.UPMarketStatusData;
import com.velrodor.sdk.market.data.UPMarketTickData;
import com.velrodor.sdk.market.data.UPMarketTransData;
import com.velrodor.sdk.market.model.CodeEntity;
import com.velrodor.sdk.market.model.StockQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Turns the quote servant's reply structs into the SDK's data objects. A null array gives an empty list. */
public final class MarketDataMapper {

    /**
     * No instances; every member is static.
     */
    private MarketDataMapper() {
    }

    /**
     * marketTime is copied as given; a null status array leaves an empty map.
     */
    public static UPMarketStatusData convert(long marketTime, HTypeStatus[] status) {
        UPMarketStatusData data = new UPMarketStatusData();
        data.marketTime = marketTime;
        // Replaces the default map so the result holds only the reply's statuses; a repeated iType
        // keeps the last status, since put overwrites.
        data.typeStatus = new SparseIntArray();
        if (status != null) {
            for (HTypeStatus s : status) {
                data.typeStatus.put(s.iType, s.iStatus);
            }
        }
        return data;
    }

    /**
     * info must be non-null or this throws NullPointerException.
     */
    public static StockQuote convert(HStockBaseInfo info) {
        StockQuote quote = new StockQuote();
        quote.type = info.shtSetcode;
        quote.code = info.sCode;
        quote.name = info.sName;
        quote.count = info.iType;
        quote.preClose = info.dPrevClose;
        quote.high = info.dHighLimit;
        quote.low = info.dLowLimit;
        quote.tradeStatus = info.iTradeStatus;
        quote.isIndex = info.bIndex;
        quote.isSuspended = info.bSuspended;
        return quote;
    }

    public static List<UPMarketData> convert(HStockHq[] quotes) {
        List<UPMarketData> list = new ArrayList<>();
        if (quotes != null) {
            for (HStockHq q : quotes) {
                // Each element goes through the single-quote convert below, so a null element
                // throws NullPointerException.
                list.add(convert(q));
            }
        }
        return list;
    }

    /**
     * Copies the quote fields one for one; order-book data goes into extData only when the reply
     * carries it.
     */
    static UPMarketData convert(HStockHq q) {
        UPMarketData d = new UPMarketData();
        d.setCode = q.shtSetcode;
        d.code = q.sCode;
        d.name = q.sName;
        d.precise = q.shtPrecise;
        d.yClosePrice = q.dPrevClose;
        d.nowPrice = q.dNowPrice;
        d.changeValue = q.dChgValue;
        d.changeRatio = q.dChgRatio;
        d.openPrice = q.dOpen;
        d.highPrice = q.dHigh;
        d.lowPrice = q.dLow;
        d.avgPrice = q.dAvgPrice;
        d.nowVol = q.lNowVol;
        d.dealVol = q.lVolume;
        d.dealAmount = q.dAmount;
        d.turnoverRate = q.dTurnoverRate;
        d.volRatio = q.dVolRatio;
        d.swingRatio = q.dSwing;
        d.tradeDate = q.iTradeDate;
        d.tradeTime = q.iTradeTime;
        d.tradeStatus = q.iTradeStatus;
        d.headCode = q.sHeadCode;
        d.headName = q.sHeadName;
        d.headNowPrice = q.dHeadNowPrice;
        d.headChangeRatio = q.dHeadChgRatio;
        d.headChangeValue = q.dHeadChgValue;
        d.riseCount = q.iRiseCount;
        d.fallCount = q.iFallCount;
        d.equalCount = q.iEqualCount;
        // Either price array being non-null is enough, so extData may hold a price array with a
        // null volume array beside it; the arrays are assigned, so they are shared with the reply.
        if (q.vBuyPrice != null || q.vSellPrice != null) {
            d.extData = new UPMarketData.ExtData();
            d.extData.buyOrderPrice = q.vBuyPrice;
            d.extData.buyOrderVol = q.vBuyVol;
            d.extData.sellOrderPrice = q.vSellPrice;
            d.extData.sellOrderVol = q.vSellVol;
            d.extData.buyPriceNum = q.iBuyPriceNum;
            d.extData.sellPriceNum = q.iSellPriceNum;
            d.extData.buyAvgPrice = q.dBuyAvgPrice;
            d.extData.sellAvgPrice = q.dSellAvgPrice;
            d.extData.buyTotalVol = q.lBuyTotalVol;
            d.extData.sellTotalVol = q.lSellTotalVol;
        }
        return d;
    }

    public static List<UPMarketTickData> convert(HTickData[] ticks) {
        List<UPMarketTickData> list = new ArrayList<>();
        if (ticks != null) {
            for (HTickData t : ticks) {
                UPMarketTickData d = new UPMarketTickData();
                // The int time is cast to short and the flag to byte, keeping only their low 16
                // and 8 bits; a time above 32767 would wrap to a negative value.
                d.minutes = (short) t.iTime;
                d.nowPrice = t.dNowPrice;
                d.nowVol = t.lNowVol;
                d.inOutFlag = (byte) t.iInOutFlag;
                list.add(d);
            }
        }
        return list;
    }

    public static List<UPMarketTransData> convert(HTransData[] trades) {
        List<UPMarketTransData> list = new ArrayList<>();
        if (trades != null) {
            for (HTransData t : trades) {
                UPMarketTransData d = new UPMarketTransData();
                d.time = t.iTime;
                d.price = t.dPrice;
                d.dealVol = t.lVol;
                // Same byte narrowing of the flag as for ticks; time stays an int here.
                d.inOutFlag = (byte) t.iInOutFlag;
                list.add(d);
            }
        }
        return list;
    }

    public static List<UPMarketMinuteData> convert(int date, double close, HMinuteData[] minutes) {
        List<UPMarketMinuteData> list = new ArrayList<>();
        // Always exactly one day, even when minutes is null, in which case its minute list is
        // empty.
        list.add(day(date, close, minutes));
        return list;
    }

    /** One day per date, oldest first. */
    public static List<UPMarketMinuteData> convert(Map<Integer, HMinuteData[]> minutes, Map<Integer, Double> closes) {
        List<UPMarketMinuteData> list = new ArrayList<>();
        if (minutes != null) {
            // Dates are sorted ascending; for example keys 5, 3, 4 give days 3, 4, 5 in that
            // order.
            List<Integer> dates = new ArrayList<>(minutes.keySet());
            Collections.sort(dates);
            for (Integer date : dates) {
                // A date missing from closes, or a null closes map, gives a previous close of 0.
                Double close = closes == null ? null : closes.get(date);
                // A date whose minute array is null still yields a day, with an empty minute list.
                list.add(day(date, close == null ? 0 : close, minutes.get(date)));
            }
        }
        return list;
    }

    private static UPMarketMinuteData day(int date, double close, HMinuteData[] minutes) {
        UPMarketMinuteData data = new UPMarketMinuteData();
        data.date = date;
        data.yClosePrice = close;
        // Array length follows the reply, 0 for null, so the loop never indexes a null array.
        data.minuteList = new UPMarketMinuteData.MinuteItem[minutes == null ? 0 : minutes.length];
        for (int i = 0; i < data.minuteList.length; i++) {
            UPMarketMinuteData.MinuteItem item = new UPMarketMinuteData.MinuteItem();
            item.date = date;
            // Each minute element must be non-null; its time narrows to short like tick times.
            item.minutes = (short) minutes[i].iTime;
            item.nowPrice = minutes[i].dNowPrice;
            item.avgPrice = minutes[i].dAvgPrice;
            item.nowVol = minutes[i].lNowVol;
            item.dealAmount = minutes[i].dAmount;
            data.minuteList[i] = item;
        }
        return data;
    }

    /**
     * Bars keep the reply's order; each bar's time is narrowed to short.
     */
    public static List<UPMarketKLineData> convert(HAnalyData[] bars) {
        List<UPMarketKLineData> list = new ArrayList<>();
        if (bars != null) {
            // diff, dea and macd are left at 0 here.
            for (HAnalyData b : bars) {
                UPMarketKLineData d = new UPMarketKLineData();
                d.date = b.iDate;
                d.minutes = (short) b.iTime;
                d.openPrice = b.dOpen;
                d.highPrice = b.dHigh;
                d.lowPrice = b.dLow;
                d.closePrice = b.dClose;
                d.dealVol = b.lVolume;
                d.dealAmount = b.dAmount;
                list.add(d);
            }
        }
        return list;
    }

    public static UPMarketMoneyFlowData convert(HMoneyFlow flow) {
        // Unlike the list converters, a null struct gives null rather than an empty object, so DDE
        // items can carry a null numItem or volItem.
        if (flow == null) {
            return null;
        }
        UPMarketMoneyFlowData d = new UPMarketMoneyFlowData();
        d.superIn = flow.dSuperIn;
        d.superOut = flow.dSuperOut;
        d.bigIn = flow.dBigIn;
        d.bigOut = flow.dBigOut;
        d.midIn = flow.dMidIn;
        d.midOut = flow.dMidOut;
        d.smallIn = flow.dSmallIn;
        d.smallOut = flow.dSmallOut;
        return d;
    }

    /**
     * Rows keep the reply's order.
     */
    public static List<UPMarketMoneyRankData> convert(HMFlowRank[] ranks) {
        List<UPMarketMoneyRankData> list = new ArrayList<>();
        if (ranks != null) {
            for (HMFlowRank r : ranks) {
                UPMarketMoneyRankData d = new UPMarketMoneyRankData();
                d.setCode = r.shtSetcode;
                d.code = r.sCode;
                d.name = r.sName;
                d.nowPrice = r.dNowPrice;
                d.changeRatio = r.dChgRatio;
                d.mainIn = r.dMainIn;
                d.mainOut = r.dMainOut;
                d.mainNetIn = r.dMainNetIn;
                list.add(d);
            }
        }
        return list;
    }

    /**
     * One queue per reply struct, in reply order.
     */
    public static List<UPMarketOrderQueueData> convert(HOrderData[] orders) {
        List<UPMarketOrderQueueData> list = new ArrayList<>();
        if (orders != null) {
            for (HOrderData o : orders) {
                UPMarketOrderQueueData d = new UPMarketOrderQueueData();
                d.buySellFlag = o.iBuySellFlag;
                d.price = o.dPrice;
                d.num = o.iNum;
                d.volume = o.lVolume;
                // Item count follows vVolume; vStatus is read only where it has a matching index,
                // else status 0. For example three volumes with two statuses give a third item
                // with status 0 (standing).
                int n = o.vVolume == null ? 0 : o.vVolume.length;
                d.orderList = new UPMarketOrderQueueData.OrderItem[n];
                for (int i = 0; i < n; i++) {
                    d.orderList[i] = new UPMarketOrderQueueData.OrderItem();
                    d.orderList[i].volume = o.vVolume[i];
                    d.orderList[i].status = o.vStatus != null && i < o.vStatus.length ? o.vStatus[i] : 0;
                }
                list.add(d);
            }
        }
        return list;
    }

    public static UPMarketPriceOrderData convert(HPriceOrder[] buy, HPriceOrder[] sell) {
        UPMarketPriceOrderData d = new UPMarketPriceOrderData();
        // Each side goes through prices, so both arrays are non-null even when a side is missing
        // from the reply.
        d.buyPriceList = prices(buy);
        d.sellPriceList = prices(sell);
        return d;
    }

    private static UPMarketPriceOrderData.PriceItem[] prices(HPriceOrder[] orders) {
        UPMarketPriceOrderData.PriceItem[] items = new UPMarketPriceOrderData.PriceItem[orders == null ? 0 : orders.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new UPMarketPriceOrderData.PriceItem();
            items[i].price = orders[i].dPrice;
            items[i].totalVol = orders[i].lTotalVol;
            items[i].bigVol = orders[i].lBigVol;
        }
        return items;
    }

    public static List<UPMarketL2PoolData> convert(HSZFYItem[] pool) {
        List<UPMarketL2PoolData> list = new ArrayList<>();
        if (pool != null) {
            for (HSZFYItem p : pool) {
                UPMarketL2PoolData d = new UPMarketL2PoolData();
                d.setCode = p.shtSetcode;
                d.code = p.sCode;
                d.name = p.sName;
                d.nowPrice = p.dNowPrice;
                d.changeRatio = p.dChgRatio;
                d.time = p.iTime;
                d.buyItem = deals(p.stBuy);
                d.sellItem = deals(p.stSell);
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Returns a zeroed DealItem for a null stat, so pool rows always carry both buyItem and
     * sellItem.
     */
    private static UPMarketL2PoolData.DealItem deals(HDealStat stat) {
        UPMarketL2PoolData.DealItem item = new UPMarketL2PoolData.DealItem();
        if (stat != null) {
            item.dealNum = stat.iDealNum;
            item.dealVol = stat.lDealVol;
            item.dealAmount = stat.dDealAmount;
        }
        return item;
    }

    /**
     * One element per period, with order counts and volumes each converted by the money-flow
     * converter.
     */
    public static List<UPMarketDDEData> convert(HStockDDZ[] periods) {
        List<UPMarketDDEData> list = new ArrayList<>();
        if (periods != null) {
            for (HStockDDZ p : periods) {
                UPMarketDDEData d = new UPMarketDDEData();
                d.date = p.iDate;
                d.minutes = p.iTime;
                // numItem and volItem become null when the reply lacks the matching money-flow
                // struct.
                d.numItem = convert(p.stNum);
                d.volItem = convert(p.stVol);
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Always returns an object whose broker arrays are never null.
     */
    public static UPMarketBrokerQueueData convert(HBrokerQueue queue) {
        UPMarketBrokerQueueData d = new UPMarketBrokerQueueData();
        if (queue != null) {
            // Non-null broker arrays are assigned, not copied, so the result shares them with the
            // reply; a null queue keeps the empty defaults.
            d.buyBrokers = queue.vBuyBroker == null ? new String[0] : queue.vBuyBroker;
            d.sellBrokers = queue.vSellBroker == null ? new String[0] : queue.vSellBroker;
        }
        return d;
    }

    /**
     * Pairs keep reply order; premiumRate is copied, not derived from the two prices.
     */
    public static List<UPMarketAHData> convert(HAHStock[] pairs) {
        List<UPMarketAHData> list = new ArrayList<>();
        if (pairs != null) {
            for (HAHStock p : pairs) {
                UPMarketAHData d = new UPMarketAHData();
                // Either side's item is null when the reply lacks that quote.
                d.premiumRate = p.dPremiumRate;
                d.aItem = ahItem(p.stA);
                d.hItem = ahItem(p.stH);
                list.add(d);
            }
        }
        return list;
    }

    /**
     * Takes only identity, price and change ratio from the full quote struct.
     */
    private static UPMarketAHData.AHItem ahItem(HStockHq q) {
        if (q == null) {
            return null;
        }
        UPMarketAHData.AHItem item = new UPMarketAHData.AHItem();
        item.setCode = q.shtSetcode;
        item.code = q.sCode;
        item.name = q.sName;
        item.nowPrice = q.dNowPrice;
        item.changeRatio = q.dChgRatio;
        return item;
    }

    /** Indicator values per bar; f1, f2, … carry the indicator's values in the order of its fields. */
    public static List<UPMarketIndexData> convert(int type, SIndexData[] values) {
        List<UPMarketIndexData> list = new ArrayList<>();
        if (values == null) {
            return list;
        }
        for (SIndexData v : values) {
            // One element per value, built with the value's date.
            UPMarketIndexData d = new UPMarketIndexData(v.iDate);
            // Only the member for the requested type is filled; the others stay at their
            // UPMarketIndexData defaults.
            switch (type) {
                case UPMarketConstant.TYPE_INDEX_WXCP:
                    d.wxcp = new UPMarketIndexData.WXCP();
                    // A nonzero float counts as a signal; f3 is truncated, so 2.9 gives star level
                    // 2.
                    d.wxcp.hasB = v.f1 != 0;
                    d.wxcp.hasS = v.f2 != 0;
                    d.wxcp.starLevel = (int) v.f3;
                    break;
                case UPMarketConstant.TYPE_INDEX_CPXHD:
                    d.cpxhd = new UPMarketIndexData.CPXHD();
                    d.cpxhd.lowLine = v.f1;
                    d.cpxhd.highLine = v.f2;
                    d.cpxhd.yellowLight = v.f3;
                    d.cpxhd.redLight = v.f4;
                    d.cpxhd.greenLight = v.f5;
                    d.cpxhd.dxBuy = v.f6;
                    d.cpxhd.dxSell = v.f7;
                    d.cpxhd.var1 = v.f8;
                    d.cpxhd.qs = v.f9;
                    d.cpxhd.qsdx = v.f10;
                    break;
                case UPMarketConstant.TYPE_INDEX_DJWTD:
                    d.djwtd = new UPMarketIndexData.DJWTD();
                    d.djwtd.tj = v.f1;
                    d.djwtd.hd = v.f2;
                    d.djwtd.mmjc = v.f3;
                    d.djwtd.hclp2 = v.f4;
                    d.djwtd.hclp3 = v.f5;
                    break;
                case UPMarketConstant.TYPE_INDEX_XSBDW:
                    d.xsbdw = new UPMarketIndexData.XSBDW();
                    d.xsbdw.hasB = v.f1 != 0;
                    d.xsbdw.hasS = v.f2 != 0;
                    break;
                case UPMarketConstant.TYPE_INDEX_ZLT0:
                    d.zlt0 = new UPMarketIndexData.ZLT0();
                    d.zlt0.up = v.f1;
                    d.zlt0.down = v.f2;
                    d.zlt0.hasB = v.f3 != 0;
                    d.zlt0.hasS = v.f4 != 0;
                    break;
                // An unknown type still adds elements, each carrying only its date.
                default:
                    break;
            }
            list.add(d);
        }
        return list;
    }

    /** The stocks an indicator picked, newest day first. */
    public static List<UPMarketIndexStockData> convert(int type, Map<Integer, SIndexData[]> days) {
        List<UPMarketIndexStockData> list = new ArrayList<>();
        if (days == null) {
            return list;
        }
        List<Integer> dates = new ArrayList<>(days.keySet());
        // Dates sorted descending: keys 3, 5, 4 give 5, 4, 3.
        Collections.sort(dates, Collections.reverseOrder());
        for (Integer date : dates) {
            SIndexData[] values = days.get(date);
            // A date mapped to null adds no rows.
            if (values == null) {
                continue;
            }
            for (SIndexData v : values) {
                UPMarketIndexStockData d = new UPMarketIndexStockData();
                // Every row takes the date of its map key, not a date from the value.
                d.date = date;
                d.setCode = v.shtMarket;
                d.code = v.sCode;
                // Only ZTJB has fields here; other types give rows with date, market and code
                // alone.
                if (type == UPMarketConstant.TYPE_INDEX_ZTJB) {
                    d.ztjb = new UPMarketIndexStockData.ZTJB();
                    // rxsj is truncated to int, and status, from f5, is cast to byte.
                    d.ztjb.rxsj = (int) v.f1;
                    d.ztjb.rxjg = v.f2;
                    d.ztjb.drzf = v.f3;
                    d.ztjb.crzf = v.f4;
                    d.ztjb.status = (byte) v.f5;
                }
                list.add(d);
            }
        }
        return list;
    }

    /** A search hit of the local code table. */
    public static UPMarketData map(CodeEntity entity) {
        // Only identity, category, precision and status come from the table row; price fields stay
        // at their UPMarketData defaults.
        UPMarketData d = new UPMarketData();
        d.setCode = entity.setCode;
        d.code = entity.code;
        d.name = entity.name;
        d.category = entity.category;
        d.precise = entity.precise;
        d.tradeStatus = entity.status;
        return d;
    }
}
