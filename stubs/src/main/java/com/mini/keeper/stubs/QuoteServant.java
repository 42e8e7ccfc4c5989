/*
 * Serves quote-protocol calls from instruments read once, in file order, from a
 * whitespace-separated data file into a map keyed "setCode:code", which every lookup shares. A
 * static table, filled when the class loads, ties each function name to its request and reply
 * struct classes. A caller asks knows for a name, decodes the request with requestClass, then
 * calls answer: answer hands the handled functions to builders, and any other listed function gets
 * a new reply made by reflection. Replies depend only on the instrument's fields, the current
 * clock and, for login, the rights in the accounts file, so the same request at the same minute
 * gives the same numbers.
 */
package com.mini.keeper.stubs;

import com.tormetra.protocol.HQSys.HAnalyData;
import com.tormetra.protocol.HQSys.HBlock2StockReq;
import com.tormetra.protocol.HQSys.HBlock2StockRsp;
import com.tormetra.protocol.HQSys.HKLineDataReq;
import com.tormetra.protocol.HQSys.HKLineDataRsp;
import com.tormetra.protocol.HQSys.HMinuteData;
import com.tormetra.protocol.HQSys.HMoneyFlow;
import com.tormetra.protocol.HQSys.HOrderData;
import com.tormetra.protocol.HQSys.HOrderQueueReq;
import com.tormetra.protocol.HQSys.HOrderQueueRsp;
import com.tormetra.protocol.HQSys.HPriceOrder;
import com.tormetra.protocol.HQSys.HPriceOrderReq;
import com.tormetra.protocol.HQSys.HPriceOrderRsp;
import com.tormetra.protocol.HQSys.HTickData;
import com.tormetra.protocol.HQSys.HTickDataReq;
import com.tormetra.protocol.HQSys.HTickDataRsp;
import com.tormetra.protocol.HQSys.HTransData;
import com.tormetra.protocol.HQSys.HTransDataReq;
import com.tormetra.protocol.HQSys.HTransDataRsp;
import com.tormetra.protocol.HQSys.HRTMinDataReq;
import com.tormetra.protocol.HQSys.HRTMinDataRsp;
import com.tormetra.protocol.HQSys.HRegStatusReq;
import com.tormetra.protocol.HQSys.HRegStatusRsp;
import com.tormetra.protocol.HQSys.HStock2BlockReq;
import com.tormetra.protocol.HQSys.HStock2BlockRsp;
import com.tormetra.protocol.HQSys.HStockBaseInfo;
import com.tormetra.protocol.HQSys.HStockBaseInfoReq;
import com.tormetra.protocol.HQSys.HStockBaseInfoRsp;
import com.tormetra.protocol.HQSys.HStockHq;
import com.tormetra.protocol.HQSys.HStockHqReq;
import com.tormetra.protocol.HQSys.HStockHqRsp;
import com.tormetra.protocol.HQSys.HStockUnique;
import com.tormetra.protocol.HQSys.HType2StockRsp;
import com.tormetra.protocol.HQSys.HType2StockSimpleReq;
import com.tormetra.protocol.HQSys.HTypeStatus;
import com.tormetra.protocol.HQSys.HUserLoginReq;
import com.tormetra.protocol.HQSys.HUserLoginRsp;
import com.tormetra.protocol.HQSys.HqIndexAgent;
import com.tormetra.protocol.HQSys.HqProxyAgent;
import com.tormetra.wup.jce.JceStruct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the quote servant (HQSys HqProxy*, hq_basichq, ic_index): answers each function from
 * the request and the instruments of stubs/data/quotes.txt. The day's path (open, high, low, last over
 * the 240 trading minutes) gives minutes, ticks, trades, money flow and the order book; a quote carries the time it
 * is made, and a block's quote its lead stock and how many of its stocks rise, stay flat and fall; functions whose
 * data the file does not hold (level-2 pools, DDE, broker queues…) answer with empty lists.
 */
public final class QuoteServant {

    /** An instrument of the data file. */
    static final class Instrument {
        short setCode;
        String code;
        String name;
        int category;
        double prevClose, open, high, low, last, amount;
        long volume;
        List<String> blocks = new ArrayList<>();
    }

    /** One function: its request and reply classes. */
    private static final class Function {
        final Class<? extends JceStruct> request;
        final Class<? extends JceStruct> reply;

        Function(Class<? extends JceStruct> request, Class<? extends JceStruct> reply) {
            this.request = request;
            this.reply = reply;
        }
    }

    private static final Map<String, Function> FUNCTIONS = new HashMap<>();

    static {
        String pkg = "com.tormetra.protocol.HQSys.";
        String[][] names = {
                {HqProxyAgent.FUNC_USERLOGIN, "HUserLoginReq", "HUserLoginRsp"},
                {HqProxyAgent.FUNC_REGSTATUS, "HRegStatusReq", "HRegStatusRsp"},
                {HqProxyAgent.FUNC_STOCKBASEINFO, "HStockBaseInfoReq", "HStockBaseInfoRsp"},
                {HqProxyAgent.FUNC_TYPE2STOCKSIMPLE, "HType2StockSimpleReq", "HType2StockRsp"},
                {HqProxyAgent.FUNC_BLOCK2STOCK, "HBlock2StockReq", "HBlock2StockRsp"},
                {HqProxyAgent.FUNC_STOCK2BLOCK, "HStock2BlockReq", "HStock2BlockRsp"},
                {HqProxyAgent.FUNC_STOCKHQ, "HStockHqReq", "HStockHqRsp"},
                {HqProxyAgent.FUNC_TICKDATA, "HTickDataReq", "HTickDataRsp"},
                {HqProxyAgent.FUNC_TRANSDATA, "HTransDataReq", "HTransDataRsp"},
                {HqProxyAgent.FUNC_RTMINDATA, "HRTMinDataReq", "HRTMinDataRsp"},
                {HqProxyAgent.FUNC_HISMINBATCH, "HHisMinBatchReq", "HHisMinBatchRsp"},
                {HqProxyAgent.FUNC_HISMINUTE, "HHisMinuteReq", "HHisMinuteRsp"},
                {HqProxyAgent.FUNC_KLINEDATA, "HKLineDataReq", "HKLineDataRsp"},
                {HqProxyAgent.FUNC_MFLOWRANK, "HMFlowRankReq", "HMFlowRankRsp"},
                {HqProxyAgent.FUNC_ORDERQUEUE, "HOrderQueueReq", "HOrderQueueRsp"},
                {HqProxyAgent.FUNC_PRICEORDER, "HPriceOrderReq", "HPriceOrderRsp"},
                {HqProxyAgent.FUNC_SZFYCOM, "HSZFYComReq", "HSZFYComRsp"},
                {HqProxyAgent.FUNC_STOCKDDZ, "HStockDDZReq", "HStockDDZRsp"},
                {HqProxyAgent.FUNC_BROKERQUEUE, "HBrokerQueueReq", "HBrokerQueueRsp"},
                {HqProxyAgent.FUNC_STOCKAHLIST, "HStockAHListReq", "HStockAHListRsp"},
                {HqIndexAgent.FUNC_GETINDEXBYINTERVAL, "SGetIndexByIntervalReq", "SGetIndexByIntervalRsp"},
                {HqIndexAgent.FUNC_GETINDEXBYDATE, "SGetIndexByDateReq", "SGetIndexByDateRsp"},
        };
        try {
            for (String[] n : names) {
                FUNCTIONS.put(n[0], new Function(Class.forName(pkg + n[1]).asSubclass(JceStruct.class),
                        Class.forName(pkg + n[2]).asSubclass(JceStruct.class)));
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final Accounts accounts;

    QuoteServant(File dataFile, File accountsFile) throws IOException {
        accounts = new Accounts(accountsFile);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\s+");
                Instrument i = new Instrument();
                i.setCode = Short.parseShort(f[0]);
                i.code = f[1];
                i.name = f[2];
                i.category = Integer.parseInt(f[3]);
                i.prevClose = Double.parseDouble(f[4]);
                i.open = Double.parseDouble(f[5]);
                i.high = Double.parseDouble(f[6]);
                i.low = Double.parseDouble(f[7]);
                i.last = Double.parseDouble(f[8]);
                i.volume = Long.parseLong(f[9]);
                i.amount = Double.parseDouble(f[10]);
                if (!"-".equals(f[11])) {
                    i.blocks.addAll(Arrays.asList(f[11].split(",")));
                }
                instruments.put(i.setCode + ":" + i.code, i);
            }
        }
    }

    boolean knows(String function) {
        return FUNCTIONS.containsKey(function);
    }

    Class<? extends JceStruct> requestClass(String function) {
        return FUNCTIONS.get(function).request;
    }

    /**
     * The reply struct of function for request; the status is always 0 (an unknown stock is left out). A
     * level-2 servant's quotes carry ten price levels a side with their totals, the others five.
     */
    JceStruct answer(String function, JceStruct request, boolean level2) throws ReflectiveOperationException, IOException {
        switch (function) {
            case HqProxyAgent.FUNC_USERLOGIN:
                return login((HUserLoginReq) request);
            case HqProxyAgent.FUNC_REGSTATUS:
                return status((HRegStatusReq) request);
            case HqProxyAgent.FUNC_STOCKBASEINFO:
                return baseInfo(((HStockBaseInfoReq) request).vStock);
            case HqProxyAgent.FUNC_STOCKHQ:
                HStockHqRsp hq = new HStockHqRsp();
                hq.vStockHq = quotes(((HStockHqReq) request).vStock, level2 ? 10 : 5);
                for (HStockHq q : hq.vStockHq) {
                    q.stMF = moneyFlow(find(q.shtSetcode, q.sCode));
                    if (level2) {
                        totals(q);
                    }
                }
                return hq;
            case HqProxyAgent.FUNC_TICKDATA:
                return ticks((HTickDataReq) request);
            case HqProxyAgent.FUNC_TRANSDATA:
                return trades((HTransDataReq) request);
            case HqProxyAgent.FUNC_ORDERQUEUE:
                return orderQueue((HOrderQueueReq) request);
            case HqProxyAgent.FUNC_PRICEORDER:
                return priceOrders((HPriceOrderReq) request);
            case HqProxyAgent.FUNC_TYPE2STOCKSIMPLE:
                return byType((HType2StockSimpleReq) request);
            case HqProxyAgent.FUNC_BLOCK2STOCK:
                return byBlock((HBlock2StockReq) request);
            case HqProxyAgent.FUNC_STOCK2BLOCK:
                return blocksOf((HStock2BlockReq) request);
            case HqProxyAgent.FUNC_RTMINDATA:
                return minutes((HRTMinDataReq) request);
            case HqProxyAgent.FUNC_KLINEDATA:
                return kLines((HKLineDataReq) request);
            default:
                return FUNCTIONS.get(function).reply.getDeclaredConstructor().newInstance();
        }
    }

    private HUserLoginRsp login(HUserLoginReq req) throws IOException {
        HUserLoginRsp rsp = new HUserLoginRsp();
        String user = req.vUserId == null ? "" : new String(req.vUserId, StandardCharsets.UTF_8);
        rsp.iRet = user.isEmpty() ? -1 : 0;
        rsp.sToken = user.isEmpty() ? "" : Integer.toHexString((user + req.sCltTime).hashCode());
        rsp.iExpireSeconds = 3600;
        // level-2 quotes for the stock account (StockAccountServant's uid) whose rights hold, unexpired, 301 (level-2)
        // or 303 (its trial): those that make the app's session a level-2 one (LoginSession.isValid)
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Accounts.Account a : accounts.all()) {
            for (Map<String, String> right : StockAccountServant.rights(a)) {
                rsp.bL2 |= Arrays.asList("301", "303").contains(right.get("mid")) && right.get("end_date").compareTo(today) >= 0
                        && StockAccountServant.account(a).get("uid").equals(user);
            }
        }
        return rsp;
    }

    /** Each market type trades (status 1) inside 09:30-11:30 and 13:00-15:00 on weekdays, else is closed (0). */
    private HRegStatusRsp status(HRegStatusReq req) {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean open = day != Calendar.SATURDAY && day != Calendar.SUNDAY
                && ((minute >= 570 && minute < 690) || (minute >= 780 && minute < 900));
        HRegStatusRsp rsp = new HRegStatusRsp();
        rsp.lMarketTime = now.getTimeInMillis() / 1000;
        rsp.vTypeStatus = new HTypeStatus[] {new HTypeStatus()};
        rsp.vTypeStatus[0].iType = req.stHeader == null ? 0 : req.stHeader.shtMarket;
        rsp.vTypeStatus[0].iStatus = open ? 1 : 0;
        return rsp;
    }

    private Instrument find(int setCode, String code) {
        return instruments.get(setCode + ":" + code);
    }

    private HStockBaseInfoRsp baseInfo(HStockUnique[] stocks) {
        List<HStockBaseInfo> list = new ArrayList<>();
        for (HStockUnique s : stocks == null ? new HStockUnique[0] : stocks) {
            Instrument i = find(s.shtSetcode, s.sCode);
            if (i == null) {
                continue;
            }
            HStockBaseInfo b = new HStockBaseInfo();
            b.shtSetcode = i.setCode;
            b.sCode = i.code;
            b.sName = i.name;
            b.iType = i.category;
            b.dPrevClose = i.prevClose;
            b.dHighLimit = round(i.prevClose * 1.1);
            b.dLowLimit = round(i.prevClose * 0.9);
            b.bIndex = i.category == 5;
            list.add(b);
        }
        HStockBaseInfoRsp rsp = new HStockBaseInfoRsp();
        rsp.vStockInfo = list.toArray(new HStockBaseInfo[0]);
        return rsp;
    }

    private HStockHq[] quotes(HStockUnique[] stocks, int levels) {
        List<HStockHq> list = new ArrayList<>();
        for (HStockUnique s : stocks == null ? new HStockUnique[0] : stocks) {
            Instrument i = find(s.shtSetcode, s.sCode);
            if (i != null) {
                list.add(quote(i, levels));
            }
        }
        return list.toArray(new HStockHq[0]);
    }

    private HStockHq quote(Instrument i, int levels) {
        HStockHq q = new HStockHq();
        q.shtSetcode = i.setCode;
        q.sCode = i.code;
        q.sName = i.name;
        q.shtPrecise = 2;
        q.dPrevClose = i.prevClose;
        q.dNowPrice = i.last;
        q.dChgValue = round(i.last - i.prevClose);
        q.dChgRatio = (i.last - i.prevClose) / i.prevClose;
        q.dOpen = i.open;
        q.dHigh = i.high;
        q.dLow = i.low;
        q.dAvgPrice = i.volume == 0 ? 0 : round(i.amount / i.volume);
        q.lVolume = i.volume;
        q.dAmount = i.amount;
        q.dSwing = round((i.high - i.low) * 100 / i.prevClose);
        q.iTradeStatus = 0;
        // the quote's time: now
        Calendar now = Calendar.getInstance();
        q.iTradeDate = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        q.iTradeTime = now.get(Calendar.HOUR_OF_DAY) * 10000 + now.get(Calendar.MINUTE) * 100 + now.get(Calendar.SECOND);
        if (i.category >= 6 && i.category <= 8) {
            // a block: its stocks rising, flat and falling, and the one rising most leads it
            Instrument lead = null;
            for (Instrument m : instruments.values()) {
                if (m.blocks.contains(i.code)) {
                    double change = m.last - m.prevClose;
                    q.iRiseCount += change > 0 ? 1 : 0;
                    q.iFallCount += change < 0 ? 1 : 0;
                    q.iEqualCount += change == 0 ? 1 : 0;
                    lead = lead == null || change / m.prevClose > (lead.last - lead.prevClose) / lead.prevClose ? m : lead;
                }
            }
            if (lead != null) {
                q.sHeadCode = lead.code;
                q.sHeadName = lead.name;
                q.dHeadNowPrice = lead.last;
                q.dHeadChgValue = round(lead.last - lead.prevClose);
                q.dHeadChgRatio = (lead.last - lead.prevClose) / lead.prevClose;
            }
        }
        q.vBuyPrice = new double[levels];
        q.vBuyVol = new long[levels];
        q.vSellPrice = new double[levels];
        q.vSellVol = new long[levels];
        for (int k = 0; k < levels; k++) {
            q.vBuyPrice[k] = round(i.last - 0.01 * (k + 1));
            q.vBuyVol[k] = levelVolume(i, k);
            q.vSellPrice[k] = round(i.last + 0.01 * (k + 1));
            q.vSellVol[k] = levelVolume(i, k + levels);
        }
        return q;
    }

    /** A level-2 quote's totals of its served levels a side: how many, their volume-weighted average price, their volume. */
    private static void totals(HStockHq q) {
        double buyAmount = 0;
        double sellAmount = 0;
        q.iBuyPriceNum = q.vBuyPrice.length;
        q.iSellPriceNum = q.vSellPrice.length;
        for (int k = 0; k < q.vBuyPrice.length; k++) {
            q.lBuyTotalVol += q.vBuyVol[k];
            buyAmount += q.vBuyPrice[k] * q.vBuyVol[k];
            q.lSellTotalVol += q.vSellVol[k];
            sellAmount += q.vSellPrice[k] * q.vSellVol[k];
        }
        q.dBuyAvgPrice = round(buyAmount / q.lBuyTotalVol);
        q.dSellAvgPrice = round(sellAmount / q.lSellTotalVol);
    }

    private List<HStockHq> sorted(List<Instrument> list, int column, int order, int wantNum) {
        List<HStockHq> quotes = new ArrayList<>();
        for (Instrument i : list) {
            quotes.add(quote(i, 5));
        }
        if (column != 0) {
            // any sort column ranks by change ratio; order 1 descending, else ascending
            quotes.sort((a, b) -> order == 1 ? Double.compare(b.dChgRatio, a.dChgRatio) : Double.compare(a.dChgRatio, b.dChgRatio));
        }
        return wantNum > 0 && quotes.size() > wantNum ? quotes.subList(0, wantNum) : quotes;
    }

    private HType2StockRsp byType(HType2StockSimpleReq req) {
        // business types 30-33 ask for block lists (all, region, industry, concept: categories 6-8),
        // any other type for the A shares
        int block = req.eBussType == 30 ? 0 : req.eBussType == 31 ? 8 : req.eBussType == 32 ? 6 : req.eBussType == 33 ? 7 : -1;
        List<Instrument> list = new ArrayList<>();
        for (Instrument i : instruments.values()) {
            boolean isBlock = i.category >= 6 && i.category <= 8;
            if (block < 0 ? i.category == 1 || i.category == 3 : isBlock && (block == 0 || i.category == block)) {
                list.add(i);
            }
        }
        HType2StockRsp rsp = new HType2StockRsp();
        rsp.vStock = sorted(list, req.eColumn, req.eSort, req.iWantNum).toArray(new HStockHq[0]);
        return rsp;
    }

    private HBlock2StockRsp byBlock(HBlock2StockReq req) {
        HBlock2StockRsp rsp = new HBlock2StockRsp();
        rsp.mStockList = new HashMap<>();
        for (String block : req.vBlockCode == null ? new String[0] : req.vBlockCode) {
            List<Instrument> members = new ArrayList<>();
            for (Instrument i : instruments.values()) {
                if (i.blocks.contains(block)) {
                    members.add(i);
                }
            }
            HType2StockRsp stocks = new HType2StockRsp();
            stocks.vStock = sorted(members, req.eColumn, req.eSort, req.iWantNum).toArray(new HStockHq[0]);
            rsp.mStockList.put(block, stocks);
        }
        return rsp;
    }

    private HStock2BlockRsp blocksOf(HStock2BlockReq req) {
        List<Instrument> blocks = new ArrayList<>();
        for (Instrument i : instruments.values()) {
            if (i.code.equals(req.sStockCode)) {
                for (String b : i.blocks) {
                    for (Instrument j : instruments.values()) {
                        if (j.code.equals(b)) {
                            blocks.add(j);
                        }
                    }
                }
            }
        }
        HStock2BlockRsp rsp = new HStock2BlockRsp();
        rsp.vBlock = sorted(blocks, req.eColumn, req.eSort, req.iWantNum).toArray(new HStockHq[0]);
        return rsp;
    }

    /** The day's minutes from 09:30: the price moves open -> high -> low -> last over the 240 minutes. */
    private HRTMinDataRsp minutes(HRTMinDataReq req) {
        int setCode = req.stHeader == null ? 0 : req.stHeader.shtMarket;
        Instrument i = find(setCode, req.sCode);
        HRTMinDataRsp rsp = new HRTMinDataRsp();
        if (i == null) {
            rsp.vRTMinData = new HMinuteData[0];
            return rsp;
        }
        Calendar now = Calendar.getInstance();
        rsp.iDate = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        rsp.dClose = i.prevClose;
        List<HMinuteData> list = new ArrayList<>();
        double amount = 0;
        long volume = 0;
        for (int m = Math.max(0, req.iStartPos); m < 240; m++) {
            HMinuteData d = new HMinuteData();
            int clock = clock(m);
            d.iTime = (clock / 60) * 100 + clock % 60;
            d.dNowPrice = priceAt(i, m);
            d.lNowVol = i.volume / 240;
            volume += d.lNowVol;
            amount += d.lNowVol * d.dNowPrice;
            d.dAmount = round(d.lNowVol * d.dNowPrice);
            d.dAvgPrice = round(amount / volume);
            list.add(d);
        }
        rsp.vRTMinData = list.toArray(new HMinuteData[0]);
        return rsp;
    }

    /** Daily bars back from today: each day's close steps from prevClose by the day's range share. */
    private HKLineDataRsp kLines(HKLineDataReq req) {
        int setCode = req.stHeader == null ? 0 : req.stHeader.shtMarket;
        Instrument i = find(setCode, req.sCode);
        HKLineDataRsp rsp = new HKLineDataRsp();
        int n = i == null ? 0 : (req.shtWantNum > 0 ? req.shtWantNum : 60);
        rsp.vAnalyData = new HAnalyData[n];
        Calendar day = Calendar.getInstance();
        double close = i == null ? 0 : i.last;
        for (int k = n - 1; k >= 0; k--) {
            HAnalyData bar = new HAnalyData();
            bar.iDate = day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
            double swing = (i.high - i.low) * (((k * 7) % 5) - 2) / 4.0;
            bar.dClose = round(close);
            bar.dOpen = round(close - swing / 2);
            bar.dHigh = round(Math.max(bar.dOpen, bar.dClose) + Math.abs(swing) / 3);
            bar.dLow = round(Math.min(bar.dOpen, bar.dClose) - Math.abs(swing) / 3);
            bar.lVolume = i.volume;
            bar.dAmount = i.amount;
            rsp.vAnalyData[k] = bar;
            close = bar.dOpen;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return rsp;
    }

    /** The price at trading minute m (0..239): it moves open -> high -> low -> last over the day. */
    private static double priceAt(Instrument i, int m) {
        double[] path = {i.open, i.high, i.low, i.last};
        double t = m / 239.0 * 3;
        int k = Math.min(2, (int) t);
        return round(path[k] + (path[k + 1] - path[k]) * (t - k));
    }

    /** Minutes since midnight of trading minute m (09:30-11:30, 13:00-15:00). */
    private static int clock(int m) {
        return m < 120 ? 570 + m : 780 + (m - 120);
    }

    /** The volume traded in minute m: the day's volume spread over the minutes, in lots of 100. */
    private static long minuteVolume(Instrument i, int m) {
        return Math.max(100, i.volume / 240 * (2 + (m * 7) % 5) / 400 * 100);
    }

    /** The volume waiting at the k-th price level away from the last price, in lots of 100. */
    private static long levelVolume(Instrument i, int k) {
        return Math.max(100, i.volume / 2400 * (1 + (k * 3) % 7) / 100 * 100);
    }

    /** One tick a minute of the day: price, volume, and whether it traded up (0, buy) or down (1, sell). */
    private HTickDataRsp ticks(HTickDataReq req) {
        Instrument i = find(req.stHeader == null ? 0 : req.stHeader.shtMarket, req.sCode);
        HTickDataRsp rsp = new HTickDataRsp();
        rsp.vTickData = new HTickData[i == null ? 0 : 240];
        for (int m = 0; m < rsp.vTickData.length; m++) {
            HTickData t = new HTickData();
            t.iTime = clock(m);
            t.dNowPrice = priceAt(i, m);
            t.lNowVol = minuteVolume(i, m);
            t.iInOutFlag = m > 0 && t.dNowPrice < priceAt(i, m - 1) ? 1 : 0;
            rsp.vTickData[m] = t;
        }
        return rsp;
    }

    /** Three trades a minute (at :00, :20, :40); a negative start position asks for the latest iWantNum. */
    private HTransDataRsp trades(HTransDataReq req) {
        Instrument i = find(req.stHeader == null ? 0 : req.stHeader.shtMarket, req.sCode);
        List<HTransData> all = new ArrayList<>();
        for (int m = 0; i != null && m < 240; m++) {
            for (int s = 0; s < 3; s++) {
                HTransData t = new HTransData();
                int clock = clock(m);
                t.iTime = (clock / 60) * 10000 + (clock % 60) * 100 + s * 20;
                t.dPrice = priceAt(i, m);
                t.lVol = Math.max(100, minuteVolume(i, m + s) / 300 * 100);
                t.iInOutFlag = (m + s) % 3 == 0 ? 1 : 0;
                all.add(t);
            }
        }
        int want = req.iWantNum > 0 ? req.iWantNum : all.size();
        int from = req.iStatPos < 0 ? Math.max(0, all.size() - want) : Math.min(req.iStatPos, all.size());
        HTransDataRsp rsp = new HTransDataRsp();
        rsp.vTrans = all.subList(from, Math.min(all.size(), from + want)).toArray(new HTransData[0]);
        return rsp;
    }

    /** The day's amount split by order size; the inflow share grows with the day's change. */
    private static HMoneyFlow moneyFlow(Instrument i) {
        if (i == null) {
            return null;
        }
        double in = Math.max(0.2, Math.min(0.8, 0.5 + (i.last - i.prevClose) / i.prevClose * 5));
        HMoneyFlow f = new HMoneyFlow();
        f.dSuperIn = round(i.amount * 0.20 * in);
        f.dSuperOut = round(i.amount * 0.20 * (1 - in));
        f.dBigIn = round(i.amount * 0.25 * in);
        f.dBigOut = round(i.amount * 0.25 * (1 - in));
        f.dMidIn = round(i.amount * 0.30 * (1 - in));
        f.dMidOut = round(i.amount * 0.30 * in);
        f.dSmallIn = round(i.amount * 0.25 * (1 - in));
        f.dSmallOut = round(i.amount * 0.25 * in);
        return f;
    }

    /** The orders queued at the best bid (flag 1) and the best ask (flag 2), ten each. */
    private HOrderQueueRsp orderQueue(HOrderQueueReq req) {
        Instrument i = find(req.stHeader == null ? 0 : req.stHeader.shtMarket, req.sCode);
        HOrderQueueRsp rsp = new HOrderQueueRsp();
        rsp.vOrderData = new HOrderData[i == null ? 0 : 2];
        for (int side = 0; side < rsp.vOrderData.length; side++) {
            HOrderData o = new HOrderData();
            o.iBuySellFlag = side + 1;
            o.dPrice = round(i.last + (side == 0 ? -0.01 : 0.01));
            o.iNum = 10;
            o.vVolume = new long[o.iNum];
            o.vStatus = new int[o.iNum];
            for (int k = 0; k < o.iNum; k++) {
                o.vVolume[k] = levelVolume(i, k + side) / 10 / 100 * 100 + 100;
                o.lVolume += o.vVolume[k];
            }
            rsp.vOrderData[side] = o;
        }
        return rsp;
    }

    /** Every price step from the last price down to the day's low (bids) and up to its high (asks), at most 100 each. */
    private HPriceOrderRsp priceOrders(HPriceOrderReq req) {
        Instrument i = find(req.stHeader == null ? 0 : req.stHeader.shtMarket, req.sCode);
        HPriceOrderRsp rsp = new HPriceOrderRsp();
        rsp.vBuyOrder = ladder(i, -1, i == null ? 0 : i.low);
        rsp.vSellOrder = ladder(i, 1, i == null ? 0 : i.high);
        return rsp;
    }

    private static HPriceOrder[] ladder(Instrument i, int direction, double end) {
        List<HPriceOrder> list = new ArrayList<>();
        for (int k = 1; i != null && k <= 100; k++) {
            double price = round(i.last + direction * 0.01 * k);
            if (direction * (price - end) > 0) {
                break;
            }
            HPriceOrder p = new HPriceOrder();
            p.dPrice = price;
            p.lTotalVol = levelVolume(i, k);
            p.lBigVol = p.lTotalVol * (k % 3) / 4 / 100 * 100;
            list.add(p);
        }
        return list.toArray(new HPriceOrder[0]);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
