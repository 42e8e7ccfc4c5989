/*
 * Builds the query URLs the pages are opened with. Each appends "?openid=" and, except in
 * buildUrl, a sign from CryptoUtils, then optional parameters. The news, smart-content and plain
 * builders end with the current time in milliseconds as "&time=". Values are appended as given,
 * without encoding.
 */
package com.velrodor.investmentadviser;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.investmentadviser.helpers.CryptoUtils;

public class UrlBuilder {
    /**
     * Chooses the base URL by newsType. "209", "210" and "2091" map to their own fixed URLs
     * without the type appended, and any other type is appended to newsUrl. For example, newsUrl
     * "B" with type "201" and openid "u1" gives "B201?openid=u1&sign=S&time=T". The signature
     * covers openId alone.
     */
    static String buildNewsUrl(String newsUrl, String openId,
                               String newsType, Context context, String openPlat, String queryDate) {

        StringBuffer buffer = null;
        if ("209".equals(newsType)) {
            buffer = new StringBuffer(UPInvestmentAdviser.UPNEWS_FIVESTAR_URL);
            buffer.append("?");
            buffer.append("openid=");
            buffer.append(openId);
            buffer.append("&sign=");
            buffer.append(CryptoUtils.buildSignature(openId, context));
        } else if ("210".equals(newsType)) {
            buffer = new StringBuffer(UPInvestmentAdviser.UPNEWS_HARDEN_URL);
            buffer.append("?");
            buffer.append("openid=");
            buffer.append(openId);
            buffer.append("&sign=");
            buffer.append(CryptoUtils.buildSignature(openId, context));
        } else if ("2091".equals(newsType)) {
            buffer = new StringBuffer(UPInvestmentAdviser.UPNEWS_AGGREGATION_URL);
            buffer.append("?");
            buffer.append("openid=");
            buffer.append(openId);
            buffer.append("&sign=");
            buffer.append(CryptoUtils.buildSignature(openId, context));
        } else {
            buffer = new StringBuffer(newsUrl);
            buffer.append(newsType);
            buffer.append("?");
            buffer.append("openid=");
            buffer.append(openId);
            buffer.append("&sign=");
            buffer.append(CryptoUtils.buildSignature(openId, context));
        }


        // openplat is added only in test mode and when non-empty, queryDate whenever it is
        // non-empty, and both come before the time stamp.
        if (UPInvestmentAdviser.isTest && !TextUtils.isEmpty(openPlat)) {
            buffer.append("&");
            buffer.append("openplat=");
            buffer.append(openPlat);
        }

        if (!TextUtils.isEmpty(queryDate)) {
            buffer.append("&");
            buffer.append("queryDate=");
            buffer.append(queryDate);
        }
        buffer.append("&");
        buffer.append("time=");
        buffer.append(System.currentTimeMillis());
        return buffer.toString();
    }

    /**
     * Chooses the account URL by isNew. The signature is built from openId and activeId, while
     * goodId, when non-empty, is the value sent under the "activeId" query name; activeId itself
     * never appears in the URL. No time stamp is added.
     */
    static String buildAccountUrl(String openId, String activeId,
                                  String goodId, Context context, boolean isNew) {
        String url = isNew ? UPInvestmentAdviser.UPNEWS_ACCOUNT_JINNANG_URL : UPInvestmentAdviser.UPNEWS_ACCOUNT_URL;
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        buffer.append("openid=");
        buffer.append(openId);
        buffer.append("&sign=");
        buffer.append(CryptoUtils.buildSignatureWithOneParam(openId, activeId, context));
        if (!TextUtils.isEmpty(goodId)) {
            buffer.append("&activeId=");
            buffer.append(goodId);
        }
        return buffer.toString();
    }

    /**
     * Same shape as the default branch of buildNewsUrl: smartContentType is appended straight to
     * the base, so base "S" and type "7" give "S7?openid=...&sign=...". openplat follows in test
     * mode, then smartContentId when non-empty, then the time.
     */
    static String buildSmartContentUrl(String smartContentUrl, String openId,
                                       String smartContentType, Context context, String openPlat, String smartContentId) {

        StringBuffer buffer = new StringBuffer(smartContentUrl);
        buffer.append(smartContentType);
        buffer.append("?");
        buffer.append("openid=");
        buffer.append(openId);
        buffer.append("&sign=");
        buffer.append(CryptoUtils.buildSignature(openId, context));

        if (UPInvestmentAdviser.isTest && !TextUtils.isEmpty(openPlat)) {
            buffer.append("&");
            buffer.append("openplat=");
            buffer.append(openPlat);
        }

        if (!TextUtils.isEmpty(smartContentId)) {
            buffer.append("&");
            buffer.append("smartContentId=");
            buffer.append(smartContentId);
        }

        buffer.append("&");
        buffer.append("time=");
        buffer.append(System.currentTimeMillis());
        return buffer.toString();
    }

    /**
     * Unsigned variant: openplat is added whenever it is non-empty, with no test-mode check, and
     * the time stamp always closes the query.
     */
    static String buildUrl(String url, String openId, Context context, String openPlat) {
        StringBuffer buffer = new StringBuffer(url);
        buffer.append("?");
        buffer.append("openid=");
        buffer.append(openId);

        if (!TextUtils.isEmpty(openPlat)) {
            buffer.append("&");
            buffer.append("openplat=");
            buffer.append(openPlat);
        }
        buffer.append("&");
        buffer.append("time=");
        buffer.append(System.currentTimeMillis());

        return buffer.toString();
    }
}
