/*
 * Holds the service URLs, each choosing the test or production base from
 * UPInvestmentAdviser.isTest once, when the class is initialized. loginUrl ends in an empty code
 * parameter and infoUrl ends in a slash, so callers append a value to them.
 */
package com.velrodor.third.url;

import com.velrodor.investmentadviser.UPInvestmentAdviser;

public class UrlConfig {

	public final static String liveUrl = UPInvestmentAdviser.isTest ? "http://203.0.113.10:10006/live" : "https://partner.example/live";
                    public final static String loginUrl = (UPInvestmentAdviser.isTest ? (UPInvestmentAdviser.TEST_URL) : (UPInvestmentAdviser.PRODUCT_URL)) + "/register/login?openplat=meizu&code=";
                    public final static String authorizeUrl = (UPInvestmentAdviser.isTest ? (UPInvestmentAdviser.TEST_URL) : (UPInvestmentAdviser.PRODUCT_URL)) + "/register/oauth/authorize";
                    public final static String infoUrl = (UPInvestmentAdviser.isTest ? (UPInvestmentAdviser.TEST_URL) : (UPInvestmentAdviser.PRODUCT_URL))+ "/mz/info/";

}
