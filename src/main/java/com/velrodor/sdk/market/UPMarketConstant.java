/*
 * Defines the byte, int and String codes the market SDK uses for trade states, markets,
 * currencies, order states, search match kinds, push flags, list types, sort columns and orders,
 * chart periods, security categories, actions and error codes. Every member is a public static
 * final constant with a literal value, so its value is inlined into calling code, and changing one
 * needs every user recompiled. Each family is its own number space. For example, 1 is
 * TYPE_KLINE_DAY, TYPE_MONEY_DAY_1, TYPE_DDE_DAY and TYPE_BLOCK_INDUSTRY at once, so a number
 * means something only next to the field or parameter that expects that family. The @see notes on
 * UPMarketData.tradeStatus and coinType point to the TRADE_STATUS and COIN groups, which are bytes
 * here but are stored there in int fields.
 */
package com.velrodor.sdk.market;

/**
 * 行情常量
 */
public class UPMarketConstant {

    /** 未知 */
    public static final byte TRADE_STATUS_UNKNOWN = 0;

    /** 休市 */
    public static final byte TRADE_STATUS_CLOSED = 1;
    /** 集合竞价 */
    public static final byte TRADE_STATUS_AUCTION = 2;
    /** 停牌 */
    public static final byte TRADE_STATUS_STOPPED = 3;
    /** 未开盘 */
    public static final byte TRADE_STATUS_NOT_OPEN = 4;
    /** 等待开盘 */
    public static final byte TRADE_STATUS_WAITING = 5;
    /** 交易 */
    public static final byte TRADE_STATUS_TRADING = 6;
    /** 上午交易 */
    public static final byte TRADE_STATUS_AM_TRADING = (byte) 7;
    /** 下午交易 */
    public static final byte TRADE_STATUS_PM_TRADING = (byte) 8;
    /** 午间休市 */
    public static final byte TRADE_STATUS_NOONTIME = (byte) 9;
    /** 临时停牌 */
    public static final byte TRADE_STATUS_TEMP_STOPPED = (byte) 10;
    public static final byte TRADE_STATUS_PRE_ORDER = (byte) 11;
    /** 不可撤单（开市前） */
    public static final byte TRADE_STATUS_PRE_NO_CANCEL = (byte) 12;
    public static final byte TRADE_STATUS_PAUSED = (byte) 13;
    /**
     * Trade states are not declared in value order: 17 and 18 come before 16, and the group ends
     * with 22, 21, 19, 20. Across the group each value from 0 to 22 occurs once, so a new state
     * needs every line checked, not just the last one.
     */
    public static final byte TRADE_STATUS_POST_ORDER = (byte) 17;
    /** 不可撤单（闭市后） */
    public static final byte TRADE_STATUS_POST_NO_CANCEL = (byte) 18;
    /**
     * Value 16 falls between 13 and 17 numerically, though it is declared after 18.
     */
    public static final byte TRADE_STATUS_PRICE_FIXING = (byte) 16;
    /** 交易所`人工/程序`干预 */
    public static final byte TRADE_STATUS_INTERVENTION = (byte) 14;
    /** 可撤单 */
    public static final byte TRADE_STATUS_CANCELABLE = (byte) 15;
    /** 等待收盘 */
    public static final byte TRADE_STATUS_CLOSING = (byte) 22;
    /** 盘后集合竞价 */
    public static final byte TRADE_STATUS_POST_AUCTION = (byte) 21;
    /**
     * TRADE_STATUS_PRE_AUCTION has the same doc text as TRADE_STATUS_AUCTION, yet the codes are 20
     * and 2, so compare against the constant, not the label. The special listing states that
     * follow are 0x64 to 0x67, that is 100 to 103, still inside the signed byte limit of 127.
     */
    public static final byte TRADE_STATUS_RANDOM_CLOSED = (byte) 19;
    /** 集合竞价 */
    public static final byte TRADE_STATUS_PRE_AUCTION = (byte) 20;
    /** 特殊交易状态(已退市) */
   public static final byte TRADE_STATUS_STOCK_EXITED = 0x64;
    /** 特殊交易状态(暂停上市) */
   public static final byte TRADE_STATUS_STOCK_SUSPENDED = 0x65;
    /** 特殊交易状态（即将上市） */
   public static final byte TRADE_STATUS_STOCK_UPCOMING = 0x66;
    /** 特殊交易状态（已删除） */
   public static final byte TRADE_STATUS_STOCK_DELETED = 0x67;


    /**
     * The three data levels are 0, 1 and 2, with ALL as the zero value, so a zero-initialised byte
     * selects DATA_LEVEL_ALL.
     */
    public static final byte DATA_LEVEL_ALL = 0;
    public static final byte DATA_LEVEL_SIMPLE = 1;
    public static final byte DATA_LEVEL_SIMPLEST = 2;



    /**
     * ZTJB status bytes run from 0x00 to 0x03, with NONE as zero. TYPE_INDEX_ZTJB, which is 4,
     * belongs to the separate TYPE_INDEX int family.
     */
    public static final byte ZTJB_STATUS_NONE = 0x00;
    public static final byte ZTJB_STATUS_XN = 0x01;
    public static final byte ZTJB_STATUS_CC = 0x02;
    public static final byte ZTJB_STATUS_ZT = 0x03;


    /**
     * Market set codes are ints with gaps: 7, 10, 11 and 12 are unassigned, and values past 9 are
     * declared in the order 14, 15, 13, 17, 16. SETCODE_SZ is 0, so an UPMarketData whose setCode
     * was never set reads as SETCODE_SZ.
     */
    public static final int SETCODE_SZ = 0;
    public static final int SETCODE_SH = 1;
    public static final int SETCODE_HK = 2;
    public static final int SETCODE_SF = 3;
    public static final int SETCODE_SC = 4;
    public static final int SETCODE_DC = 5;
    public static final int SETCODE_ZC = 6;
    public static final int SETCODE_SHJ = 8;
    public static final int SETCODE_LDJ = 9;
    public static final int SETCODE_NY = 14;
    public static final int SETCODE_US = 15;
    public static final int SETCODE_NSDK = 13;
    public static final int SETCODE_USI = 17;
    /** 恒生 */
    public static final int SETCODE_HSI = 16;



    /** 无效 */
    public static final byte HSGT_TYPE_NONE = 0x00;
    /** 沪股通 */
    public static final byte HSGT_TYPE_HGT = 0x01;
    /** 深股通 */
    public static final byte HSGT_TYPE_SGT = 0x02;


    /** 无效 */
    public static final byte COIN_NONE = 0x00;
    /** 人民币 */
    public static final byte COIN_RMB = 0x01;
    /** 港元*/
    public static final byte COIN_HKD = 0x02;
    /** 美元*/
    public static final byte COIN_USD = 0x03;
    /** 日圆*/
    public static final byte COIN_JPY = 0x04;
    /** 英镑*/
    public static final byte COIN_GBP = 0x05;
    /** 欧元*/
    public static final byte COIN_EUR = 0x06;
    /** 瑞士法郎*/
    public static final byte COIN_CHF = 0x07;
    /** 加元*/
    public static final byte COIN_CAD = 0x08;


    /**
     * Order states run from 0x00 to 0x05 with NONE as zero; only 1 to 3 carry a description.
     */
    public static final byte ORDER_STATUS_NONE = 0x00;
    /** 成交 */
    public static final byte ORDER_STATUS_TRADE = 0x01;
    /** 部分成交 */
    public static final byte ORDER_STATUS_TRADE_PART = 0x02;
    /** 撤单*/
    public static final byte ORDER_STATUS_CANCEL = 0x03;
    public static final byte ORDER_STATUS_BIG = 0x04;
    public static final byte ORDER_STATUS_TRACTOR = 0x05;

    /**
     * These are bytes to match UPMarketData.MatchInfo.matchType. Its default of 0 equals
     * MATCH_TYPE_CODE, so an untouched MatchInfo reads as a code match.
     */
    public static final byte MATCH_TYPE_CODE  = 0x00;
    public static final byte MATCH_TYPE_NAME = 0x01;
    public static final byte MATCH_TYPE_PINYIN = 0x02;

    /** 无效 */
    public static final byte PUSH_FLAG_NONE = 0x00;
    /** 注册 */
    public static final byte PUSH_FLAG_REGISTER = 0x01;
    /** 反注册 */
    public static final byte PUSH_FLAG_UNREGISTER = 0x02;



    /**类型：无*/
    public static final int TYPE_NONE = 0x00;
    /**类型：行业板块列表*/
    public static final int TYPE_BLOCK_INDUSTRY = 0x01;
    /**类型：概念板块列表*/
    public static final int TYPE_BLOCK_CONCEPT = 0x02;
    /**类型：地域板块列表 */
    public static final int TYPE_BLOCK_REGION = 0x03;
    /**类型：全部板块列表*/
    public static final int TYPE_BLOCK_ALL = 0x04;



    /**
     * Sort columns form two ranges: 0 to 7, and 100 to 107 for the main net inflow figures. The
     * second range is declared as 102 to 107 before 100 and 101, and 8 to 99 are unassigned.
     */
    public static final int SORT_COLUMN_NONE = 0;
    public static final int SORT_COLUMN_CHANGE_RATIO = 1;
    public static final int SORT_COLUMN_SWING_RATIO = 2;
    public static final int SORT_COLUMN_VOL_RATIO = 3;
    public static final int SORT_COLUMN_TURNOVER_RATE = 4;
    public static final int SORT_COLUMN_DEAL_AMOUNT = 5;
    public static final int SORT_COLUMN_NOW_PRICE = 6;
    public static final int SORT_COLUMN_PREMIUM_RATE = 7;
    /**3日主力净流入*/
    public static final int SORT_COLUMN_DAY_3_MAIN_IN = 102;
    /**3日主力净流入比例*/
    public static final int SORT_COLUMN_DAY_3_MAIN_RATIO = 103;
    /**5日主力净流入*/
    public static final int SORT_COLUMN_DAY_5_MAIN_IN = 104;
    /**5日主力净流入比例*/
    public static final int SORT_COLUMN_DAY_5_MAIN_RATIO = 105;
    /**10日主力净流入*/
    public static final int SORT_COLUMN_DAY_10_MAIN_IN = 106;
    /**10日主力净流入比例*/
    public static final int SORT_COLUMN_DAY_10_MAIN_RATIO = 107;
    /**主力净流入*/
    public static final int SORT_COLUMN_DAY_MAIN_IN = 100;
    /**主力净流入比例*/
    public static final int SORT_COLUMN_DAY_MAIN_RATIO = 101;


    /**
     * Sort order 0 is NONE, so a zero default means no ordering rather than ascending.
     */
    public static final int SORT_ORDER_NONE = 0x00;
    public static final int SORT_ORDER_ASCEND = 0x01;
    public static final int SORT_ORDER_DESCEND = 0x02;


    /** 1分钟K线 */
    public static final int TYPE_KLINE_MINUTE_1 = 4;
    /** 日K线 */
    public static final int TYPE_KLINE_DAY = 1;
    /** 周K线 */
    public static final int TYPE_KLINE_WEEK = 2;
    /** 月K线 */
    public static final int TYPE_KLINE_MONTH = 3;
    /** 5分钟K线 */
    public static final int TYPE_KLINE_MINUTE_5 = 5;
    /** 15分钟K线 */
    public static final int TYPE_KLINE_MINUTE_15 = 6;
    /** 30分钟K线 */
    public static final int TYPE_KLINE_MINUTE_30 = 7;
    /** 60分钟K线 */
    public static final int TYPE_KLINE_MINUTE_60 = 8;


    /**1日资金流向*/
    public static final int TYPE_MONEY_DAY_1 = 1;
    /**3日资金流向*/
    public static final int TYPE_MONEY_DAY_3 = 2;
    /**5日资金流向*/
    public static final int TYPE_MONEY_DAY_5 = 3;
    /**10日资金流向*/
    public static final int TYPE_MONEY_DAY_10 = 4;


    /**
     * Index types start at 1 and have no zero constant, unlike the CATEGORY group and TYPE_NONE.
     */
    public static final int TYPE_INDEX_WXCP = 1;
    public static final int TYPE_INDEX_CPXHD = 2;
    public static final int TYPE_INDEX_DJWTD = 3;
    public static final int TYPE_INDEX_ZTJB = 4;
    public static final int TYPE_INDEX_XSBDW = 5;
    public static final int TYPE_INDEX_ZLT0 = 6;


    /**日DDE*/
    public static final int TYPE_DDE_DAY = 1;
    /**周DDE*/
    public static final int TYPE_DDE_WEEK = 2;
    /**月DDE*/
    public static final int TYPE_DDE_MONTH = 3;


    /**分时DDE*/
    public static final int TYPE_DDE_RTMIN = 100;
    /**
     * The DDE periods reuse the K-line numbers: day, week and month are 1 to 3 in both groups, and
     * minute 1 through minute 60 are 4 to 8 in both. Only TYPE_DDE_RTMIN, at 100, has no K-line
     * twin.
     */
    public static final int TYPE_DDE_MINUTE_1 = 4;
    public static final int TYPE_DDE_MINUTE_5 = 5;
    public static final int TYPE_DDE_MINUTE_15 = 6;
    public static final int TYPE_DDE_MINUTE_30 = 7;
    public static final int TYPE_DDE_MINUTE_60 = 8;



    /**
     * The three L2 pool kinds are 1 to 3, with no zero value.
     */
    public static final int TYPE_L2_POOL_TLJD = 1;
    public static final int TYPE_L2_POOL_DJGD = 2;
    public static final int TYPE_L2_POOL_ZLCD = 3;


    /**港股创业板*/
    public static final int TYPE_HK_CYB = 6;
    /**港股主板*/
    public static final int TYPE_HK_ZB = 5;
    /** 港股分类 **/
    public static final int TYPE_HK_RED = 26;
    /**
     * With TYPE_NONE, the block, HK, US, futures, fund, coin and HSGT type ints cover 0 to 32 with
     * each value used once. The split is none 0, blocks 1–4, HK boards 5–6, US 7–9, futures 10–13,
     * funds 14–21, coins 22–25, HK groups 26–28 and HSGT 29–32. A new type kept distinct from
     * these needs 33 or more. The byte HSGT_TYPE codes 1 and 2 are a separate family from
     * TYPE_HSGT 29 and 30.
     */
    public static final int TYPE_HK_BLUE = 27;
    public static final int TYPE_HK_GQG = 28;
    /** 沪股通 **/
    public static final int TYPE_HSGT_HGT = 29;
    /** 深股通 **/
    public static final int  TYPE_HSGT_SGT = 30;
    /** 港股通(沪) **/
    public static final int TYPE_HSGT_GGTH = 31;
    /** 港股通(深) **/
    public static final int TYPE_HSGT_GGTS = 32;


    /** 期货分类 **/
    public static final int TYPE_FUTURE_ZJS = 10;
    /**
     * The futures types 10 to 13 fill the gap between the US types at 9 and the fund types at 14.
     */
    public static final int TYPE_FUTURE_SQS = 11;
    public static final int TYPE_FUTURE_DSS = 12;
    public static final int TYPE_FUTURE_ZSS = 13;


    /** 基金分类 **/
    public static final int TYPE_FUND_HSF = 14;
    public static final int TYPE_FUND_SHF = 15;
    public static final int TYPE_FUND_SZF = 16;
    public static final int TYPE_FUND_ETF = 17;
    public static final int TYPE_FUND_LOF = 18;
    public static final int TYPE_FUND_FJF = 19;
    public static final int TYPE_FUND_FBF = 20;
    public static final int TYPE_FUND_HBF = 21;


    /** 数字货币分类 **/
    public static final int TYPE_COIN_BTB = 22;
    /**
     * The coin types 22 to 25 have nothing to do with the COIN currency bytes 0x00 to 0x08.
     */
    public static final int TYPE_COIN_YTF = 23;
    public static final int TYPE_COIN_RBB = 24;
    public static final int TYPE_COIN_LTB = 25;


    /** 无 **/
    public static final byte CATEGORY_NONE = 0;
    /** 深证A股 **/
    public static final byte CATEGORY_SZ_A = 1;
    /** 深证B股 **/
    public static final byte CATEGORY_SZ_B = 2;
    /** 上证A股 **/
    public static final byte CATEGORY_SH_A = 3;
    /** 上证B股 **/
    public static final byte CATEGORY_SH_B = 4;
    /** 指数 **/
    public static final byte CATEGORY_INDEX = 5;
    /** 行业板块*/
    public static final byte CATEGORY_BLOCK_INDUSTRY = 6;
    /** 地域板块*/
    public static final byte CATEGORY_BLOCK_REGION = 7;
    /** 概念板块*/
    public static final byte CATEGORY_BLOCK_CONCEPT = 8;
    /** 基金 **/
    public static final byte CATEGORY_FUND = 9;
    /** A+H股 **/
    public static final byte CATEGORY_AH = 10;
    /** 港股 **/
    public static final byte CATEGORY_HK = 11;
    /**
     * 美股
     */
    public static final byte CATEGORY_US = 12;
    /** 期货 **/
    public static final byte CATEGORY_FUTURE = 13;
    /** 贵金属 **/
    public static final byte CATEGORY_METAL = 14;
    /** 外汇 **/
    public static final byte CATEGORY_FOREIGN = 15;
    /**
     * 新三板
     */
    public static final byte CATEGORY_XSB = 16;
    /**
     * 债券
     */
    public static final byte CATEGORY_BOND = 17;
    /**
     * 数字货币
     */
    public static final byte CATEGORY_COIN = 18;

    /** 美股 中概股 **/
    public static final int TYPE_US_ZGG = 7;
    /** 美股 标普500 **/
    public static final int TYPE_US_BP500 = 8;
    /** 美股 知名美股 **/
    public static final int TYPE_US_FAMOUS = 9;

    /** L2登录失败 **/
    public static final String ACTION_L2_LOGIN_FAILED = "velrodor.sdk.market.ACTION_L2_LOGIN_FAILED";
    /** L2登录成功 **/
    public static final String ACTION_L2_LOGIN_SUCCESS = "velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS";
    /** 踢出 **/
    public static final String ACTION_L2_KICK_OFF = "velrodor.sdk.market.ACTION_L2_KICK_OFF";

    /**
     * ERR_CODE_NONE is 0 and the failure codes are -1 to -4, so a sign test separates a failure
     * from no error.
     */
    public static final int ERR_CODE_NONE = 0x00;
    /** 组织请求时出现错误  */
    public static final int ERR_CODE_BUILD_REQUEST = -1;
    /** 网络异常 */
    public static final int ERR_CODE_NETWORK = -2;
    /** 服务器响应异常 */
    public static final int ERR_CODE_SERVER_RESPONSE = -3;
    /** 长连接被关闭 */
    public static final int ERR_CODE_SOCKET_CLOSED = -4;

}
