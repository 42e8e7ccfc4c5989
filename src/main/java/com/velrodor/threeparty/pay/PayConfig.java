/*
 * Holds the payment endpoint URLs built from the adviser's test and product base URLs.
 */
package com.velrodor.threeparty.pay;

import com.velrodor.investmentadviser.UPInvestmentAdviser;

/**
 * payUrl is computed once when the class initialises, while useTest is still false, so it starts
 * as productUrl and later assignments to useTest do not change it.
 */
public final class PayConfig {
    /**
     * true 使用测试环境，false 使用产品环境
     */
    public static boolean useTest;
    /**
     * 测试支付URL
     */
    public static String testUrl = UPInvestmentAdviser.TEST_URL + "/pay/generate";
    /**
     * 产品支付URL
     */
    public static String productUrl = UPInvestmentAdviser.PRODUCT_URL + "/pay/generate";
    /**
     * 根据环境自选支付URL
     */
    public static String payUrl = useTest ? testUrl : productUrl;
}
