/*
 * Holds service base URLs, content-type codes, broadcast action names and payment extra keys. Each
 * endpoint has a test form and a production form, built by appending a path to TEST_URL or
 * PRODUCT_URL, and a selected form picked by isTest.
 */
package com.velrodor.investmentadviser;

public class UPInvestmentAdviser {
    public static String PRODUCT_URL = "https://advisor.example";
    public static String TEST_URL = "http://payinfo.test.example";

    /**
     * Read by the selected-URL initializers only once, while the class initializes, so assigning
     * isTest later still changes the launch code's OPENPLAT extra but not any already computed
     * URL.
     */
    public static boolean isTest = false;

    //用来测试的一部分
    public static String UPNEWS_TEST_URL = TEST_URL + "/article/";
    public static String MZ_UPNEWS_TEST_URL = TEST_URL + "/mz/info/";
    /**
     * This is plain concatenation with no separator added, so PRODUCT_URL must not end in a slash;
     * for example, PRODUCT_URL + "/article/" yields the host followed directly by "/article/".
     */
    public static String UPNEWS_PRO_URL = PRODUCT_URL + "/article/";
    public static String MZ_UPNEWS_PRO_URL = PRODUCT_URL + "/mz/info/";

    //正式使用的一部分
    public static String MAIN_URL = isTest ? TEST_URL : PRODUCT_URL;
    public static String UPNEWS_URL = isTest ? UPNEWS_TEST_URL : UPNEWS_PRO_URL;
    public static String MZ_UPNEWS_URL = isTest ? MZ_UPNEWS_TEST_URL : MZ_UPNEWS_PRO_URL;
    public static String PERSONAL_CENTER_TEST_URL = TEST_URL + "/user/centerInfo";
    public static String PERSONAL_CENTER_PRO_URL = PRODUCT_URL + "/user/centerInfo";
    public static String PERSONAL_CENTER = isTest ? PERSONAL_CENTER_TEST_URL : PERSONAL_CENTER_PRO_URL;
    public static String UPNEWS_ACCOUNT_TEST_URL = TEST_URL + "/register/upAccount";
    public static String UPNEWS_ACCOUNT_PRO_URL = PRODUCT_URL + "/register/upAccount";
    public static String UPNEWS_ACCOUNT_URL = isTest ? UPNEWS_ACCOUNT_TEST_URL : UPNEWS_ACCOUNT_PRO_URL;
    public static String UPNEWS_JINNANG_TEST_URL = TEST_URL + "/smart/contentList/";
    public static String UPNEWS_JINNANG_PRO_URL = PRODUCT_URL + "/smart/contentList/";
    public static String UPNEWS_JINNANG_URL = isTest ? UPNEWS_JINNANG_TEST_URL : UPNEWS_JINNANG_PRO_URL;
    public static String UPNEWS_ACCOUNT_JINNANG_TEST_URL = TEST_URL + "/smart/payOrder";
    public static String UPNEWS_ACCOUNT_JINNANG_PRO_URL = PRODUCT_URL + "/smart/payOrder";
    public static String UPNEWS_ACCOUNT_JINNANG_URL = isTest ? UPNEWS_ACCOUNT_JINNANG_TEST_URL : UPNEWS_ACCOUNT_JINNANG_PRO_URL;
    //涨停智选
    public static String UPNEWS_FIVESTAR_TEST_URL = TEST_URL + "/wonder/fivestar";
    public static String UPNEWS_FIVESTAR_PRO_URL = PRODUCT_URL + "/wonder/fivestar";
    public static String UPNEWS_FIVESTAR_URL = isTest ? UPNEWS_FIVESTAR_TEST_URL : UPNEWS_FIVESTAR_PRO_URL;
    //涨停
    public static String UPNEWS_HARDEN_TEST_URL = TEST_URL + "/wonder/harden";
    public static String UPNEWS_HARDEN_PRO_URL = PRODUCT_URL + "/wonder/harden";
    public static String UPNEWS_HARDEN_URL = isTest ? UPNEWS_HARDEN_TEST_URL : UPNEWS_HARDEN_PRO_URL;
    //特色聚合
    public static String UPNEWS_AGGREGATION_TEST_URL = TEST_URL + "/wonder/aggregation";
    public static String UPNEWS_AGGREGATION_PRO_URL = PRODUCT_URL + "/wonder/aggregation";
    public static String UPNEWS_AGGREGATION_URL = isTest ? UPNEWS_AGGREGATION_TEST_URL : UPNEWS_AGGREGATION_PRO_URL;
    /**
     * Content-type codes are compared as strings; the manager sends one as the NEWSTYPE extra, and
     * TYPE_NEWS_ALL is the fixed type for personal-center launches.
     */
    public static final String TYPE_NEWS_PDJN = "1";
    /**
     * 基础投教
     */
    public static final String TYPE_NEWS_JCTJ = "2";
    public static final String TYPE_NEWS_FPDS = "3";
    /**
     * 算命白粉
     */
    public static final String TYPE_NEWS_SMBF = "4";
    public static final String TYPE_NEWS_CDJJS = "6";
    public static final String TYPE_NEWS_CPDG = "7";
    public static final String TYPE_NEWS_ZYQNJ = "5";
    /**
     * 全部壹资讯
     */
    public static final String TYPE_NEWS_ALL = "0";
    /**
     * 金囊
     */
    public static final String TYPE_JINNANG = "101";

    /**
     * Action string for a payment-finished broadcast; senders and receivers must use this exact
     * value.
     */
    public static final String UPNEWS_PAY_FINISHED_ACTION = "UPUPNEWS.ACTION_PAY_FINISHED";
    /**
     * uid无效广播消息
     */
    public static final String UPNEWS_UID_AUTH_FAILED_ACTION = "UPUPNEWS.UidAuthFailed";

    /**
     * Intent extra keys sharing the "UPPay." prefix, used to pass payment details and the result.
     */
    public static final String EXTRA_PAY_UID = "UPPay.EXTRA_PAY_UID";
    public static final String EXTRA_ORDER_NO = "UPPay.EXTRA_ORDER_NO";
    public static final String EXTRA_PAY_AMOUNT = "UPPay.EXTRA_PAY_AMOUNT";
    public static final String EXTRA_PAY_CHANNEL = "UPPay.EXTRA_PAY_CHANNEL";
    public static final String EXTRA_RESULT = "UPPay.EXTRA_RESULT";

}
