/*
 * Builds every server address once, when the class is first loaded, from EnvFlags. A non-empty
 * host override wins; otherwise each test flag picks a test host over the production one. Path
 * addresses are concatenated onto metgUrl or payUrl, so they follow the same choice. The final
 * fields are fixed at class initialization, so EnvFlags must be set before anything touches this
 * class. The three ad fields are not final and can be reassigned later.
 */
package com.velrodor.common;

import android.text.TextUtils;

public final class UrlConfig {

    /**
     * The three VIP-related addresses switch together on isTestVip.
     */
    public static final String vipCenterUrl = (EnvFlags.isTestVip ? "http://center.test.devhost.example/viph5" : "https://a.mainhost.example/vipcenter/viph5");

    public static final String contractUrl = (EnvFlags.isTestVip ? "http://contract.test.mainhost.example/contract/usercontract" : "https://r2.prohost.example/contract/usercontract");

    public static final String riskEvalUrl = (EnvFlags.isTestVip ? "http://riskeval.test.mainhost.example/riskevaluate/app/index.html" : "https://r2.prohost.example/riskevaluate/app/index.html");

    /**
     * An override is used as given, even when isTestMetg is set. Paths below are appended
     * directly, so an override ending in a slash yields a double slash.
     */
    public static final String metgUrl = (!TextUtils.isEmpty(EnvFlags.metgHostOverride) ? EnvFlags.metgHostOverride : (EnvFlags.isTestMetg ? "https://metg.test.devhost.example" : "https://metg.mainhost.example"));

    /**
     * With no override and isNoApiHost set, apiUrl is the empty string.
     */
    public static final String apiUrl = (!TextUtils.isEmpty(EnvFlags.apiHostOverride) ? EnvFlags.apiHostOverride : (EnvFlags.isNoApiHost ? "" : "https://api.advisorhost.example"));

    public static final String tgIndexUrl = metgUrl + "/tg/index.html";

    public static final String zhuanlanListUrl = metgUrl + "/point/hot/list/zhuanlan";

    public static final String tgInfoUrl = metgUrl + "/api/tg/info";

    public static final String personTgsUrl = metgUrl + "/person/tgs";
    public static final String personTipsUrl = metgUrl + "/person/tips";
    public static final String personPointsUrl = metgUrl + "/person/points";
    public static final String personCirclesUrl = metgUrl + "/person/circles";

    public static final String hotListUrl = metgUrl + "/point/hot/list";

    /**
     * payUrl follows isTestMetg rather than a flag of its own, and rewardUrl inherits that choice.
     */
    public static final String payUrl = (EnvFlags.isTestMetg ? "http://pay.test.mainhost.example" : "https://pay.mainhost.example");
    public static final String rewardUrl = payUrl + "/reward";

    /**
     * Unlike the other base addresses, both newipoUrl choices end with a slash.
     */
    public static final String newipoUrl = (EnvFlags.isTestMetg ? "http://newipo.test.devhost.example/" : "https://zx.mainhost.example/newipo/");

    /**
     * 广告请求地址
     */
    public static String adInfoUrl = (EnvFlags.isTestAd ? "http://gg.test.devhost.example/getInfo" : "https://adpub.prohost.example/getInfo");

    /**
     * 广告上报地址
     */
    public static String adReportUrl = (EnvFlags.isTestAd ? "http://gg.test.devhost.example/report" : "https://adpub.prohost.example/report");

    /**
     * 广告短链跳转
     */
    public static String adJrUrl = (EnvFlags.isTestAd ? "http://gg.test.devhost.example/jr" : "https://adpub.prohost.example/jr");
}
