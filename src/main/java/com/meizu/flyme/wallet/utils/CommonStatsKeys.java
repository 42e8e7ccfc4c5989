/*
 * Event names for usage statistics, mostly click events on home and recommendation modules.
 * EVENT_MORE_PREFIX ends in an underscore and is a prefix to build names from, while the rest are
 * complete names.
 */
package com.meizu.flyme.wallet.utils;

public class CommonStatsKeys {

    public static final String EVENT_MORE_PREFIX = "click_more_";

    public static final String EVENT_FINANCE_RECOMMEND = "click_finance_recommend";

    public static final String EVENT_INSURANCE_RECOMMEND = "click_insurance_recommend";

    public static final String EVENT_COUPON_RECOMMEND = "click_coupon_recommend";

    /**
     * banner活动
     */
    public static final String EVENT_ADVERTISE = "advertise";

    /**
     * 单条广告样式
     */
    public static final String EVENT_HOME_SINGLE_AD = "click_home_single_ad";

    /**
     * 运营混合样式V2
     */
    public static final String EVENT_HOME_MIX_V2 = "click_home_mix_v2";

    /**
     * 运营混合样式IMG
     */
    public static final String EVENT_HOME_MIX_IMG = "click_home_mix_img";

    /**
     * 运营热门样式
     */
    public static final String EVENT_HOME_HOT = "click_home_hot";

    /**
     * 保险样式推荐
     */
    public static final String EVENT_INSURANCE_N = "click_insurance_n";
    /**
     * 保险样式热门
     */
    public static final String EVENT_INSURANCE_H = "click_insurance_h";

}
