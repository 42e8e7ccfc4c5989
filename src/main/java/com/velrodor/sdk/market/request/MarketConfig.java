/*
 * Supplies the market network layer with its static configuration: per-market trading sessions and
 * the L1/L2 server addresses, business name and Level-2 URL. Every getter lazily fills its field
 * under the class lock on first use, so no explicit initialisation call is needed. The three
 * connection settings are parsed together from the assets file by one shared loader. Any value the
 * file does not supply is replaced by a built-in default. The trading-session table is built in
 * code once and never reloaded.
 */
package com.velrodor.sdk.market.request;

import android.content.Context;
import android.util.SparseArray;
import android.util.Xml;

import com.velrodor.base.log.Logger2;
import com.velrodor.sdk.market.model.ServerAddress;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 行情网络连接服务器的地址
 *
 */
public final class MarketConfig {

    // 交易时间段配置
    private static volatile SparseArray<short[][]> tradingHours;

    // L1服务器连接地址
    private static ServerAddress l1Address;
    // L2服务器连接地址
    private static ServerAddress l2Address;
    // 业务名称
    private static String businessName;
    // Level-2 data (HTTP) server address
    private static String level2Url;

    /**
     * 根据市场获取交易时间段
     *
     * @param market 市场值
     * @return 交易时间段
     */
    static short[][] getTradingHours(int market) {
        // Double-checked lazy initialisation: the field is volatile and is only assigned once the
        // whole table is built, so the unlocked first check never sees a half-filled map.
        if (tradingHours == null) {
            synchronized (MarketConfig.class) {
                if (tradingHours == null) {
                    initTradingHours();
                }
            }
        }
        // Keys run 0–48 and 51–53, so an unlisted market such as 49 or 50 yields null and the
        // caller must handle it.
        return tradingHours.get(market);
    }

    private static void initTradingHours() {
        // Filled into a local map and published only at the end, so readers observe either null or
        // the complete table.
        SparseArray<short[][]> tradingHours = new SparseArray<>();
        // 各时间段以从零点起的分钟数表示，跨夜的时间段超过1440
        tradingHours.put(0, new short[][]{{570, 690}, {780, 900}});
        tradingHours.put(1, new short[][]{{570, 690}, {780, 900}});
        tradingHours.put(2, new short[][]{{570, 720}, {780, 960}});
        tradingHours.put(3, new short[][]{{555, 690}, {780, 915}});
        // Overnight sessions come first; for example {1260, 1590} runs from 21:00 to 1590 − 1440 =
        // 150 minutes, that is 02:30 the next day.
        tradingHours.put(4, new short[][]{{1260, 1590}, {540, 615}, {630, 690}, {810, 900}});
        tradingHours.put(5, new short[][]{{1260, 1410}, {540, 615}, {630, 690}, {810, 900}});
        tradingHours.put(6, new short[][]{{1260, 1410}, {540, 615}, {630, 690}, {810, 900}});
        tradingHours.put(7, new short[][]{{1140, 1620}, {540, 690}, {810, 960}});
        tradingHours.put(8, new short[][]{{1200, 1590}, {540, 690}, {810, 930}});
        tradingHours.put(9, new short[][]{{360, 1739}});
        tradingHours.put(10, new short[][]{{360, 1680}});
        tradingHours.put(11, new short[][]{{360, 1710}});
        tradingHours.put(12, new short[][]{{360, 1679}});
        tradingHours.put(13, new short[][]{{1290, 1680}});
        tradingHours.put(14, new short[][]{{1290, 1680}});
        tradingHours.put(15, new short[][]{{1290, 1680}});
        tradingHours.put(16, new short[][]{{570, 720}, {780, 960}});
        tradingHours.put(17, new short[][]{{1290, 1680}});
        tradingHours.put(18, new short[][]{{480, 630}, {690, 840}});
        tradingHours.put(19, new short[][]{{480, 840}});
        tradingHours.put(20, new short[][]{{540, 825}});
        tradingHours.put(21, new short[][]{{540, 750}, {840, 1020}});
        tradingHours.put(22, new short[][]{{540, 750}, {870, 1020}});
        tradingHours.put(23, new short[][]{{660, 810}, {930, 1050}});
        tradingHours.put(24, new short[][]{{600, 780}, {870, 1020}});
        tradingHours.put(25, new short[][]{{480, 840}});
        tradingHours.put(26, new short[][]{{420, 780}});
        tradingHours.put(27, new short[][]{{690, 1110}});
        tradingHours.put(28, new short[][]{{1290, 1680}});
        tradingHours.put(29, new short[][]{{360, 1725}});
        tradingHours.put(30, new short[][]{{900, 1410}});
        tradingHours.put(31, new short[][]{{900, 1410}});
        tradingHours.put(32, new short[][]{{900, 1410}});
        tradingHours.put(33, new short[][]{{900, 1380}});
        tradingHours.put(34, new short[][]{{900, 1410}});
        tradingHours.put(35, new short[][]{{900, 1410}});
        tradingHours.put(36, new short[][]{{1260, 1710}});
        tradingHours.put(37, new short[][]{{840, 1365}});
        tradingHours.put(38, new short[][]{{900, 1410}});
        tradingHours.put(39, new short[][]{{300, 1739}});
        tradingHours.put(40, new short[][]{{900, 1410}});
        tradingHours.put(41, new short[][]{{360, 1755}});
        tradingHours.put(42, new short[][]{{480, 1560}});
        tradingHours.put(43, new short[][]{{360, 1755}});
        tradingHours.put(44, new short[][]{{480, 1245}, {1290, 1575}});
        tradingHours.put(45, new short[][]{{540, 1740}});
        tradingHours.put(46, new short[][]{{570, 900}});
        tradingHours.put(47, new short[][]{{570, 690}, {780, 900}});
        tradingHours.put(48, new short[][]{{540, 630}});
        tradingHours.put(51, new short[][]{{0, 1439}});
        tradingHours.put(52, new short[][]{{0, 1439}});
        tradingHours.put(53, new short[][]{{0, 1439}});
        // The single write to the shared field, made after every entry is in place.
        MarketConfig.tradingHours = tradingHours;
    }

    /**
     * 获取服务器连接地址
     * <p>配置文件从assets中的{@code up_market_sdk_config.xml}加载，加载失败时使用内置地址</p>
     *
     * @param isL2 是否为L2地址
     * @return 地址配置
     */
    static ServerAddress getServerAddress(Context context, boolean isL2) {
        // l1Address doubles as the "loaded" flag for the address pair; fields that the loader
        // fills early are kept even if parsing fails partway.
        if (l1Address == null) {
            synchronized (MarketConfig.class) {
                if (l1Address == null) {
                    loadConfig(context);
                }

                // Both built-in addresses are assigned only when the file supplied no L1 entry; an
                // L2 entry that was read is then replaced as well.
                if (l1Address == null) {
                    l1Address = new ServerAddress("203.0.113.1", 80, "HQSys.HqProxyMobileL1Server.HqProxyObj", false);
                    l2Address = new ServerAddress("203.0.113.2", 443, "HQSys.HqProxyL2Server.HqProxyObj", true);
                }
            }
        }
        return isL2 ? l2Address : l1Address;
    }

    /**
     * 获取行情后台业务名称
     *
     * @return 业务名称
     */
    public static String getBusinessName(Context context) {
        // Each getter triggers its own load when its field is still null, so the file may be
        // parsed more than once and each pass overwrites whatever fields it finds.
        if (businessName == null) {
            synchronized (MarketConfig.class) {
                if (businessName == null) {
                    loadConfig(context);
                }

                // Also covers a market-config tag that has no business attribute, because
                // getAttributeValue then returns null.
                if (businessName == null) {
                    businessName = "mobile";
                }
            }
        }
        return businessName;
    }

    /**
     * The url of {@code <level2-config url="..."/>} in the assets file, else the placeholder host.
     */
    public static String getLevel2Url(Context context) {
        if (level2Url == null) {
            synchronized (MarketConfig.class) {
                if (level2Url == null) {
                    loadConfig(context);
                }
                // Null when the file is missing, has no level2-config tag, or the tag lacks a url
                // attribute.
                if (level2Url == null) {
                    level2Url = "https://quotes.example/";
                }
            }
        }
        return level2Url;
    }

    /**
     * Walks the XML event stream once, assigning shared fields tag by tag; when a tag repeats, the
     * later one wins.
     */
    private static void loadConfig(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open("up_market_sdk_config.xml");
            XmlPullParser xmlPullParser = Xml.newPullParser();

            // 设置输入流 并指明编码方式
            xmlPullParser.setInput(is, "UTF-8");

            // The loop moves forward only through next(), so only start tags are acted on and text
            // and end events are skipped.
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    if ("market-config".equals(name)) {
                        businessName = xmlPullParser.getAttributeValue(null, "business");
                        Logger2.debug(context, "UPMarketSDKConfig", "sBusinessName=" + businessName);
                    } else if ("level2-config".equals(name)) {
                        level2Url = xmlPullParser.getAttributeValue(null, "url");
                    } else if ("default-address".equals(name)) {
                        String ip = xmlPullParser.getAttributeValue(null, "ip");
                        // A missing or non-numeric port throws here, which ends the whole parse in
                        // the empty catch and leaves any later tags unread.
                        int port = Integer.parseInt(xmlPullParser.getAttributeValue(null, "port"));
                        String servantName = xmlPullParser.getAttributeValue(null, "servantName");
                        String isL2 = xmlPullParser.getAttributeValue(null, "isL2");
                        // Only the exact string "0" marks an L1 address; any other value,
                        // including a missing attribute, stores it as L2.
                        if ("0".equals(isL2)) {
                            l1Address = new ServerAddress(ip, port, servantName, false);
                            Logger2.debug(context, "UPMarketSDKConfig", "sDefaultL1Address=" + l1Address.ip + ":"
                                    + l1Address.port + "@" + l1Address.servantName);
                        } else {
                            l2Address = new ServerAddress(ip, port, servantName, true);
                            Logger2.debug(context, "UPMarketSDKConfig", "sDefaultL2Address=" + l2Address.ip + ":"
                                    + l2Address.port + "@" + l2Address.servantName);
                        }
                    }
                    break;
                default:
                    break;
                }

                // 去下一个标签
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally so the asset stream is released even when parsing throws.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
